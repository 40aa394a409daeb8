/*
 * Drives PlayerActivity, LockScreenPlayerActivity and MainActivity through real clicks while a
 * MusicPlayerService obtained from Host holds a three-song queue. The test checks both the
 * screens' text and the service's state. setUp writes three WAV files and registers a length for
 * each with ShadowMediaPlayer. It then hands the list to the service at position 0 and starts the
 * service with the set-data action. Every open and click ends in settle, so queued work finishes
 * before the next assertion.
 */
package com.ak41.mp3player.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ak41.mp3player.R;
import com.ak41.mp3player.data.model.Song;
import com.ak41.mp3player.host.AudioFiles;
import com.ak41.mp3player.host.Host;
import com.ak41.mp3player.service.MusicPlayerService;
import com.ak41.mp3player.ui.activity.LockScreenPlayerActivity;
import com.ak41.mp3player.ui.activity.MainActivity;
import com.ak41.mp3player.ui.activity.PlayerActivity;
import com.ak41.mp3player.utils.PreferenceUtils;
import com.simplemobiletools.commons.helpers.BaseConfig;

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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/** The player screens as the user works them, with the service playing a queue of three songs. */
@RunWith(RobolectricTestRunner.class)
public class PlayerScreensTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * One Host per test instance; the After method hands cleanup back to it through tearDown.
     */
    private final Host host = new Host();
    private MusicPlayerService svc;

    @Before
    public void setUp() throws Exception {
        ArrayList<Song> songs = new ArrayList<>();
        String[] titles = {"Alpha", "Bravo", "Charlie"};
        for (int i = 0; i < titles.length; i++) {
            File f = AudioFiles.writeWav(new File(tmp.getRoot(), titles[i] + ".wav"), 200, titles[i], "Artist", "Album");
            // Gives ShadowMediaPlayer a 600 000 ms (ten-minute) length for this path, matching the
            // duration string passed to Song. That is far longer than the simulated minute of the
            // timer test.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(f.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(600_000, 0));
            songs.add(new Song(i + 1, titles[i], "Artist", "Album", i, 1, null, f.getAbsolutePath(), null, null, 1, "600000"));
        }
        svc = (MusicPlayerService) host.service(MusicPlayerService.class);
        // The queue and index 0 are set before the set-data action is sent, and every test expects
        // Alpha to be current when a screen opens.
        svc.setListMusic(songs, 0);
        host.app.startService(new Intent(host.app, MusicPlayerService.class).setAction("com.xturn.mp3equalizer.ACTION.SETDATAPLAYER"));
        settle();
    }

    @After
    public void tearDown() {
        host.tearDown();
    }

    /**
     * Every open and click funnels through this one wait, so asserts see the state after the
     * service and views have caught up.
     */
    private void settle() {
        host.settle(100, 5000);
    }

    private <T extends Activity> T open(Class<T> cls) {
        ActivityController<T> c = Robolectric.buildActivity(cls);
        host.activities.add(c);
        // setup runs the activity through create, start, resume and visible, so views exist and
        // are attached before any click.
        c.setup();
        settle();
        return c.get();
    }

    private void click(Activity a, int id) {
        click(a.getWindow().getDecorView(), id);
    }

    /**
     * Looks the id up inside the given root, so a dialog's decor view or a list row can serve as
     * the root. A missing id gives a NullPointerException here.
     */
    private void click(android.view.View root, int id) {
        root.findViewById(id).performClick();
        settle();
    }

    private String title(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void playerControlsAndQueueActThroughTheService() {
        PlayerActivity player = open(PlayerActivity.class);
        assertEquals("Alpha", title(player, R.id.tv_Name));

        // Next moves the service to Bravo and the title view follows; both are checked because the
        // screen could lag the service.
        click(player, R.id.btn_nextBig);
        assertEquals("Bravo", svc.getCurentSong().title);
        assertEquals("Bravo", title(player, R.id.tv_Name));
        click(player, R.id.btn_priveBig);
        assertEquals("Alpha", title(player, R.id.tv_Name));
        // Play/pause toggles: the first click pauses the service, which was playing after setUp,
        // and the second resumes it.
        click(player, R.id.btn_playPause);
        assertFalse(svc.isPlay());
        click(player, R.id.btn_playPause);
        assertTrue(svc.isPlay());

        click(player, R.id.btn_Favorite);
        assertTrue(svc.checkLoveSong());
        // The timer button (its clPlayer box) opens the sleep-timer picker.
        click(player, R.id.clPlayer);
        // isShown is true only when the picker and all its ancestors are visible, so this proves
        // the timer dialog is on screen, not just inflated.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.pickerMinute).isShown());
        ShadowDialog.getLatestDialog().dismiss();

        // The queue page lists the queue; tapping a row plays it.
        RecyclerView queue = player.findViewById(R.id.rv_nowPlaying);
        // Three rows, one for each queued song.
        assertEquals(3, queue.getAdapter().getItemCount());
        // Position 2 is Charlie; a holder exists for it only because the list was laid out when
        // the activity was shown.
        queue.findViewHolderForAdapterPosition(2).itemView.performClick();
        settle();
        assertEquals("Charlie", title(player, R.id.tv_Name));

        // Loop 0 -> 999 (all): next on the last song wraps to the first. Shuffle turns on and off.
        click(player, R.id.btn_loop);
        click(player, R.id.btn_shuffle);
        PreferenceUtils prefs = PreferenceUtils.getInstance(player);
        assertEquals(999, prefs.getInt("loop_music"));
        assertTrue(prefs.getBoolean("shuffle_music"));
        click(player, R.id.btn_shuffle);
        // Shuffle is off again, so next from Charlie, the last of three, wraps to Alpha under
        // loop-all instead of picking a random song.
        click(player, R.id.btn_nextBig);
        assertEquals("Alpha", svc.getCurentSong().title);

        // Removing the playing first row keeps the index on the queue's new first song.
        click(queue.findViewHolderForAdapterPosition(0).itemView, R.id.imv_delete);
        assertEquals(2, queue.getAdapter().getItemCount());
        // [Alpha, Bravo, Charlie] becomes [Bravo, Charlie]; songPos stays 0 and now names Bravo.
        assertEquals(0, svc.songPos);
        assertEquals("Bravo", svc.getCurentSong().title);
    }

    @Test
    public void lockScreenOpensOnTheServicesSongAndItsPlayButtonToggles() {
        LockScreenPlayerActivity lock = open(LockScreenPlayerActivity.class);
        // startsWith allows the lock-screen title to carry more text after the song name.
        assertTrue(title(lock, R.id.tv_name_song).startsWith("Alpha"));
        click(lock, R.id.btn_play);
        assertFalse(svc.isPlay());
        click(lock, R.id.btn_play);
        assertTrue(svc.isPlay());
    }

    @Test
    public void drawerSleepTimerPausesWhenItRunsOutAndOffersEndOfSong() {
        host.media(null).grant(true);
        MainActivity main = open(MainActivity.class);
        BaseConfig.newInstance(host.app).setPro(true); // after the billing check on start

        PreferenceUtils prefs = PreferenceUtils.getInstance(main);
        click(main, R.id.tv_menu_time);
        // The first timer dialog's end-of-song button sets the timer-off-current-songs preference.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.btnEndOfSong);
        assertTrue(prefs.isTimerOffCurrentSongs());

        // A picked time replaces it; the service pauses when it runs out.
        click(main, R.id.tv_menu_time);
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.pickerMinute)).setValue(1);
        // With one minute picked on the minute picker, the timer spans 60 s of looper time once
        // set.
        click(picker.getWindow().getDecorView(), R.id.btnSetTime);
        // Setting a time clears the end-of-song option chosen before.
        assertFalse(prefs.isTimerOffCurrentSongs());
        // 58 s of simulated main-looper time is short of the one-minute timer, so the service must
        // still be playing.
        ShadowLooper.idleMainLooper(58, TimeUnit.SECONDS);
        assertTrue(svc.isPlay());
        // The main screen shows the countdown.
        TextView countdown = main.findViewById(R.id.tv_timmer);
        assertTrue(countdown.isShown());
        assertFalse(countdown.getText().toString().isEmpty());
        // Three more seconds carry the total to 61 s, past the timer's end.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertFalse(svc.isPlay());
        // Once the timer fires, the service is paused and the timer-on preference is cleared.
        assertFalse(prefs.isTimerOn());
    }
}
