/*
 * Walks the settings reached from MainActivity's drawer, the scan screen's duration filter, the
 * theme preview and a song's details dialog, all under Robolectric through a shared Host. Tests
 * either launch SplashActivity, which lands on MainActivity, or build a screen directly with
 * open(), then tap rows and check dialog radio buttons. After each change they settle the host and
 * read the activity it returns, since changes such as language recreate the screen. Before the
 * first tap of each test the EventBus default instance and ViewUtils' last-click time are reset.
 * Each test chooses its media: none, or a temporary Music folder of generated WAV files.
 */
package com.ak41.mp3player.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ak41.mp3player.R;
import com.ak41.mp3player.host.AudioFiles;
import com.ak41.mp3player.host.Host;
import com.ak41.mp3player.host.MediaStoreProvider;
import com.ak41.mp3player.service.MusicPlayerService;
import com.ak41.mp3player.ui.activity.LockScreenPlayerActivity;
import com.ak41.mp3player.ui.activity.MainActivity;
import com.ak41.mp3player.ui.activity.PreviewThemeActivity;
import com.ak41.mp3player.ui.activity.ScanMediaActivity;
import com.ak41.mp3player.ui.activity.SplashActivity;
import com.ak41.mp3player.ui.activity.setting.SettingActivity;
import com.ak41.mp3player.ui.dialog.DialogDetails;
import com.ak41.mp3player.utils.LanguageUtils;
import com.ak41.mp3player.utils.PreferenceUtils;
import com.ak41.mp3player.utils.ViewUtils;
import com.simplemobiletools.commons.extensions.ContextKt;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;

/**
 * Settings as a user reaches them (MainActivity's drawer), the scan filter and the theme screen
 * (which nothing in the app opens), and a song's details window with its delete.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsFromDrawerTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Permissions are granted up front; the media source is chosen per test through host.media
     * before launching.
     */
    private final Host host = new Host().grant(true);

    @Before
    public void freshStatics() {
        // Screens and services that other tests left open would still take this test's events.
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        // Each test's clock starts again, below the last tap time another test left.
        ReflectionHelpers.setStaticField(ViewUtils.class, "mLastClickTime", -600L);
    }

    @After
    public void tearDown() {
        host.tearDown();
    }

    /**
     * Media is set to none, and the drawer's settings row has to open SettingActivity.
     */
    private Activity settingsFromDrawer() {
        host.media(null);
        Activity main = host.launch(SplashActivity.class);
        assertTrue(main instanceof MainActivity);
        Activity settings = host.tap(main.findViewById(R.id.tv_settings));
        assertTrue(settings instanceof SettingActivity);
        return settings;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Both overloads tap and then return whichever dialog Robolectric saw shown last, so the tap
     * must open one.
     */
    private Dialog tapForDialog(Activity a, int id) {
        return tapForDialog(a.findViewById(id));
    }

    private Dialog tapForDialog(android.view.View view) {
        host.tap(view);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Builds and fully sets up the activity with no intent from the app, adds its controller to
     * the host so tearDown covers it, and returns the activity the host settles on.
     */
    private Activity open(Class<? extends Activity> cls) {
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls);
        host.activities.add(c);
        c.setup();
        return host.settle();
    }

    @Test
    public void languageAndFontSizeApplyAfterTheRecreate() {
        Activity settings = settingsFromDrawer();
        // Feedback opens a mail that carries the installed version.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settings.findViewById(R.id.ctl_sendFeedBack).performClick();
        assertTrue(shadowOf(settings).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT).contains(": 1.0\n"));

        // Before any change the clock-format row reads in English.
        assertEquals("12-hour", text(settings, R.id.tvFormatTime));

        RecyclerView rows = tapForDialog(settings, R.id.ctl_language).findViewById(R.id.rvLanguage);
        // The dialog's rows are one place behind mLanguageCodeList, so French sits at its list
        // index plus one; scrolling there makes the row's holder exist.
        int fr = LanguageUtils.mLanguageCodeList.indexOf("fr") + 1;
        rows.scrollToPosition(fr);
        host.settle();
        rows.findViewHolderForAdapterPosition(fr).itemView.findViewById(R.id.rdLanguage).performClick();
        // Picking a language recreates the screen, and settle returns the new instance, which
        // replaces the old reference.
        settings = host.settle();
        assertEquals("12 heures", text(settings, R.id.tvFormatTime));

        // rb_0 is the extra-large size.
        ((RadioButton) tapForDialog(settings, R.id.ctl_font_size).findViewById(R.id.rb_0)).setChecked(true);
        settings = host.settle();
        // The scale 1.25 takes effect after the recreate, and the French text survives it.
        assertEquals(1.25f, settings.getResources().getConfiguration().fontScale, 0f);
        assertEquals("12 heures", text(settings, R.id.tvFormatTime));
    }

    @Test
    public void shakeCountAndClockFormatReachTheServiceAndTheClockScreen() {
        Activity settings = settingsFromDrawer();
        ((RadioButton) tapForDialog(settings, R.id.ctl_shake_1_time).findViewById(R.id.rb_2)).setChecked(true);
        ((RadioButton) tapForDialog(settings, R.id.ctl_lockscreen_time_format).findViewById(R.id.rb24h)).setChecked(true);
        // With rb_2 in the shake dialog one shake leaves the song and two change it, and rb24h
        // switches the clock screen to HH:mm:ss; back then returns to MainActivity.
        Activity main = host.tap(settings.findViewById(R.id.ivBack2));

        RecyclerView songs = main.findViewById(R.id.rv_song);
        host.tap(songs.findViewHolderForAdapterPosition(0).itemView);
        MusicPlayerService service = (MusicPlayerService) host.service(MusicPlayerService.class);
        String first = service.getCurentSong().title;
        // The listener is called directly with a shake count, as the detector would report it.
        service.mShakeDetector.mListener.onShake(1);
        assertEquals(first, service.getCurentSong().title);
        service.mShakeDetector.mListener.onShake(2);
        assertFalse(first.equals(service.getCurentSong().title));

        // The sleep-time entry opens LockScreenPlayerActivity, whose clock shows the stored
        // format.
        Activity clock = host.tap(main.findViewById(R.id.tv_sleep_time));
        assertTrue(clock instanceof LockScreenPlayerActivity);
        assertEquals("HH:mm:ss", ((LockScreenPlayerActivity) clock).getTvClock().getFormat24Hour().toString());
    }

    @Test
    public void scanWithA30SecondFilterHidesTheShorterSongs() throws Exception {
        File music = tmp.newFolder("Music");
        // A 10 s file falls below the filter and a 40 s file passes it.
        AudioFiles.writeWav(new File(music, "short.wav"), 10_000, "Short", "Ann", "One");
        AudioFiles.writeWav(new File(music, "long.wav"), 40_000, "Long", "Ann", "One");
        host.media(music);

        Activity scan = open(ScanMediaActivity.class);
        ((RadioButton) scan.findViewById(R.id.radioButton3)).setChecked(true);
        scan.findViewById(R.id.btnContinue).performClick();
        // The longer settle lets the scan finish before its count is read.
        host.settle(3000, 15000);
        // radioButton3 stores a 30-second minimum, and the count label starts with the one file
        // kept.
        assertEquals(30L, PreferenceUtils.getInstance(scan).getLong());
        assertTrue(text(scan, R.id.txtSignCount).startsWith("1 "));

        // A fresh launch loads the library with the stored filter, so only the long song is
        // listed.
        Activity main = host.launch(SplashActivity.class);
        RecyclerView songs = main.findViewById(R.id.rv_song);
        assertEquals(1, songs.getAdapter().getItemCount());
    }

    @Test
    public void aThemePickedInThePreviewBecomesTheMainBackground() {
        Activity preview = open(PreviewThemeActivity.class);
        RecyclerView themes = preview.findViewById(R.id.rcvListTheme);
        // The third theme row (position 2) stores bg2 as the in-app background.
        themes.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.imgTheme).performClick();
        assertEquals(R.drawable.bg2, ContextKt.getBaseConfig(preview).getBackgroundInApp());

        host.media(null);
        Activity main = host.launch(SplashActivity.class);
        // A later MainActivity draws that resource as its window's decor background.
        assertEquals(R.drawable.bg2, shadowOf(main.getWindow().getDecorView().getBackground()).getCreatedFromResId());
    }

    @Test
    public void detailsShowTheSongAndItsDeleteRemovesFileAndRowAfterConsent() throws Exception {
        File music = tmp.newFolder("Music");
        // Two 3-second songs; Alpha is the first row and the one deleted.
        File song = AudioFiles.writeWav(new File(music, "a.wav"), 3_000, "Alpha", "Ann", "First");
        AudioFiles.writeWav(new File(music, "b.wav"), 3_000, "Bravo", "Ann", "First");
        host.media(music);
        Activity main = host.launch(SplashActivity.class);
        RecyclerView songs = main.findViewById(R.id.rv_song);
        // The row's more button opens a menu dialog, and its details entry opens the details
        // dialog.
        host.tap(songs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnMore));

        Dialog details = tapForDialog(ShadowDialog.getLatestDialog().findViewById(R.id.tv_detail));
        assertEquals("Alpha", ((TextView) details.findViewById(R.id.tv_title_detail)).getText().toString());
        assertEquals("Ann", ((TextView) details.findViewById(R.id.tv_artist_detail)).getText().toString());
        assertEquals("First", ((TextView) details.findViewById(R.id.tv_album_detail)).getText().toString());
        // 3000 ms shows as 00:03, and the size text comes from the dialog's own formatter applied
        // to the file's length.
        assertEquals("00:03", ((TextView) details.findViewById(R.id.tv_duration)).getText().toString());
        assertEquals(DialogDetails.readableFileSize(song.length()), ((TextView) details.findViewById(R.id.tv_size)).getText().toString());
        assertEquals(song.getAbsolutePath(), ((TextView) details.findViewById(R.id.tv_path_detail)).getText().toString());

        // Android 11 on: the system asks the user (request 111); allowing it deletes, then the
        // app is told and the list reloads.
        details.findViewById(R.id.tvDelete).performClick();
        assertEquals(111, shadowOf(main).getLastIntentSenderRequest().requestCode);
        MediaStoreProvider.installed(main).confirmDeleteRequest();
        ((MainActivity) main).onActivityResult(111, Activity.RESULT_OK, null);
        // Settling after the result lets the reload finish; then the file, its MediaStore row and
        // its list row are all gone.
        host.settle();

        assertFalse(song.exists());
        try (Cursor rows = main.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                null, MediaStore.MediaColumns.DATA + "=?", new String[]{song.getAbsolutePath()}, null)) {
            assertEquals(0, rows.getCount());
        }
        // Only Bravo is left in the adapter.
        assertEquals(1, songs.getAdapter().getItemCount());
    }
}
