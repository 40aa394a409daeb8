/*
 * Tests MainActivity's shell on a three-song library in two folders: the five tabs' lists, the
 * drawer's entries, sorting and reloading the song list, the Back sequence, and a folder shortcut.
 * main() writes the library into Host and starts from Splash, which must end on MainActivity.
 * tab() switches the pager and settles before the tab is read. Pro state is set through BaseConfig
 * and rate state through RatePreferenceUtils, so those tests depend on the order of steps inside
 * them.
 */
package com.ak41.mp3player.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Gravity;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ak41.mp3player.R;
import com.ak41.mp3player.adapter.ArtistAdapter;
import com.ak41.mp3player.adapter.FolderAdapter;
import com.ak41.mp3player.adapter.GridAdapter;
import com.ak41.mp3player.adapter.PlaylistAdapter;
import com.ak41.mp3player.adapter.SongAdapter;
import com.ak41.mp3player.data.model.Album;
import com.ak41.mp3player.data.model.Artist;
import com.ak41.mp3player.data.model.Favorite;
import com.ak41.mp3player.data.model.Folder;
import com.ak41.mp3player.data.model.Song;
import com.ak41.mp3player.host.AudioFiles;
import com.ak41.mp3player.host.Host;
import com.ak41.mp3player.service.MusicPlayerService;
import com.ak41.mp3player.ui.activity.in_app_purchas.PremiumActivity;
import com.ak41.mp3player.ui.fragment.tab_main.song.FragmentSong;
import com.melrovik.ratedialog.utils.RatePreferenceUtils;
import com.simplemobiletools.commons.helpers.BaseConfig;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** MainActivity's shell: the five tabs, the drawer's screens and Back. */
@RunWith(RobolectricTestRunner.class)
public class MainShellTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Permission is granted up front; media is added per test, before launch.
     */
    private final Host host = new Host().grant(true);

    @After
    public void tearDown() {
        host.tearDown();
    }

    /** Rock holds Ann's album First (Alpha, Beta); Jazz holds Bob's album Second (Gamma), added 60 days ago. Each song lasts three minutes, longer than a test plays it. */
    static File music(TemporaryFolder tmp) throws Exception {
        File rock = tmp.newFolder("Music", "Rock");
        File jazz = tmp.newFolder("Music", "Jazz");
        AudioFiles.writeWav(new File(rock, "alpha.wav"), 180_000, 1000, "Alpha", "Ann", "First");
        AudioFiles.writeWav(new File(rock, "beta.wav"), 180_000, 1000, "Beta", "Ann", "First");
        File gamma = AudioFiles.writeWav(new File(jazz, "gamma.wav"), 180_000, 1000, "Gamma", "Bob", "Second");
        // Sixty days is 60 × 24 × 3600 × 1000 = 5,184,000,000 ms, which overflows int, hence the
        // long literal.
        gamma.setLastModified(System.currentTimeMillis() - 60L * 24 * 3600 * 1000);
        // Returns the Music folder that holds Rock and Jazz.
        return rock.getParentFile();
    }

    static Activity tab(Host host, Activity main, int index) {
        ((ViewPager) main.findViewById(R.id.root_view_pager)).setCurrentItem(index);
        host.settle();
        return main;
    }

    private Activity main() throws Exception {
        // The library must be in place before launch, so the tabs load it on start.
        host.media(music(tmp));
        Activity main = host.launch(SplashActivity.class);
        assertTrue(main instanceof MainActivity);
        return main;
    }

    @Test
    public void eachTabListsItsItems() throws Exception {
        Activity main = main();
        List<String> names = new ArrayList<>();
        for (Album a : ((GridAdapter) ((RecyclerView) tab(host, main, 0).findViewById(R.id.rv_album)).getAdapter()).lst) names.add(a.albumName);
        assertEquals(List.of("First", "Second"), names);
        names.clear();
        // Pinned artists come first, in their own adapter.
        for (RecyclerView.Adapter<?> part : ((ConcatAdapter) ((RecyclerView) tab(host, main, 1).findViewById(R.id.rv_artist)).getAdapter()).getAdapters()) {
            for (Artist a : ((ArtistAdapter) part).lstAudio) names.add(a.name);
        }
        assertEquals(List.of("Ann", "Bob"), names);
        assertEquals(3, ((RecyclerView) tab(host, main, 2).findViewById(R.id.rv_song)).getAdapter().getItemCount());
        names.clear();
        for (Folder f : ((FolderAdapter) ((RecyclerView) tab(host, main, 3).findViewById(R.id.rvFolder)).getAdapter()).getListFolder()) names.add(f.name);
        // Folders are listed by name, so Jazz comes before Rock.
        assertEquals(List.of("Jazz", "Rock"), names);
        names.clear();
        for (Favorite f : ((PlaylistAdapter) ((RecyclerView) tab(host, main, 4).findViewById(R.id.rv_favorite)).getAdapter()).lstFavorite) names.add(f.favorite_id);
        // Other playlists may be present, so only the built-in ids are required; the list is
        // printed on failure.
        assertTrue(names.toString(), names.containsAll(List.of("DEFAULT_FAVORITE", "playlist_recently_added", "playlist_last_played", "playlist_most_played")));
    }

    @Test
    public void drawerPremiumAndGatedEditTagsOpenThePremiumScreenUntilATestMarksProWhichRestoreClears() throws Exception {
        Activity main = main();
        // Before pro is set, the drawer's Premium and Edit tag entries and the pro button each
        // open PremiumActivity.
        Activity premium = host.tap(main.findViewById(R.id.tv_Premium));
        assertTrue(premium instanceof PremiumActivity);
        // No Play service: no price, and the purchase button leaves the screen unpaid.
        host.tap(premium.findViewById(R.id.tvOneTimePurchase));
        assertTrue(host.current() instanceof PremiumActivity);
        premium.finish();
        host.settle();
        assertTrue(host.tap(main.findViewById(R.id.tv_Edit_tag)) instanceof PremiumActivity);
        host.current().finish();
        assertTrue(host.tap(main.findViewById(R.id.btn_pro)) instanceof PremiumActivity);
        host.current().finish();
        host.settle();

        // Once a test marks the app pro, Edit tags opens the tag editor on the song playing.
        RecyclerView songs = main.findViewById(R.id.rv_song);
        // Playing row 0 gives Edit tags a current song; the player is finished at once.
        host.tap(songs.findViewHolderForAdapterPosition(0).itemView).finish();
        host.settle();
        BaseConfig.newInstance(host.app).setPro(true);
        Activity tags = host.tap(main.findViewById(R.id.tv_Edit_tag));
        assertTrue(String.valueOf(tags), tags instanceof EditTagsActivity);
        // The tag editor receives the playing song's path as pathSong.
        assertEquals(((SongAdapter) songs.getAdapter()).lstAudio.get(0).mSongPath, tags.getIntent().getStringExtra("pathSong"));
        tags.finish();
        host.settle();

        // Restore finds no store purchase: the flag is cleared and the main screen reloads.
        host.tap(main.findViewById(R.id.tv_restore));
        assertFalse(BaseConfig.newInstance(host.app).isPro());
        assertTrue(host.current() instanceof MainActivity);
    }

    @Test
    public void drawerTabItemsSwitchTabsAndShareOffersTheStoreLink() throws Exception {
        Activity main = main();
        ViewPager pager = main.findViewById(R.id.root_view_pager);
        // The drawer items are listed in tab order, so each item's array index is the pager index
        // it should select.
        int[] items = {R.id.tv_menu_album, R.id.tv_menu_artist, R.id.tv_menu_song, R.id.tv_menu_folder, R.id.tv_menu_playlist};
        for (int tab = 0; tab < items.length; tab++) {
            host.tap(main.findViewById(items[tab]));
            assertEquals(tab, pager.getCurrentItem());
        }

        main.findViewById(R.id.tv_share_app).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text must end with the store details link for this package.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + main.getPackageName()));

        // With no update pending, the update icon shows the installed version.
        host.tap(main.findViewById(R.id.iv_update));
        TextView version = ShadowDialog.getLatestDialog().findViewById(R.id.tvVersion);
        // The version text is printed on failure.
        assertTrue(version.getText().toString(), version.getText().toString().endsWith(": 1.0"));
    }

    @Test
    public void songsSortByDateAsTheDialogLabelsIt() throws Exception {
        Activity main = tab(host, main(), 2);
        host.tap(main.findViewById(R.id.iv_sort));
        Dialog sort = ShadowDialog.getLatestDialog();
        ((RadioButton) sort.findViewById(R.id.rb_date_added)).setChecked(true);
        RadioButton newToOld = sort.findViewById(R.id.rb_ascending);
        assertEquals(main.getString(R.string.tv_from_new_to_old), newToOld.getText().toString());
        newToOld.setChecked(true);
        host.tap(sort.findViewById(R.id.tv_ok));
        // Gamma's file is two months older than the others.
        List<Song> songs = ((SongAdapter) ((RecyclerView) main.findViewById(R.id.rv_song)).getAdapter()).lstAudio;
        // Newest first puts Gamma, two months older, last at index 2.
        assertEquals("Gamma", songs.get(2).title);
    }

    @Test
    public void aSwipeReloadShowsASongRenamedInTheLibrary() throws Exception {
        Activity main = tab(host, main(), 2);
        ContentValues title = new ContentValues();
        title.put(MediaStore.Audio.Media.TITLE, "Alpha Live");
        // The title is changed in the media library itself, not in the file.
        main.getContentResolver().update(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, title,
                MediaStore.Audio.Media.TITLE + "=?", new String[]{"Alpha"});
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            // onRefresh is called directly, as a swipe-to-refresh would.
            if (f instanceof FragmentSong) ((FragmentSong) f).onRefresh();
        }
        host.settle();
        List<String> titles = new ArrayList<>();
        for (Song s : ((SongAdapter) ((RecyclerView) main.findViewById(R.id.rv_song)).getAdapter()).lstAudio) titles.add(s.title);
        assertTrue(titles.toString(), titles.contains("Alpha Live"));
    }

    @Test
    public void backClosesTheDrawerThenShowsTheRateDialogThenTheExitDialog() throws Exception {
        Activity main = main();
        DrawerLayout drawer = main.findViewById(R.id.drawer);
        // Opening without animation makes the drawer open at once; Back then starts an animated
        // close.
        drawer.openDrawer(Gravity.START, false);
        main.onBackPressed();
        // The drawer slides shut as frames are drawn.
        for (int frame = 0; frame < 40; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        // The first Back only closes the drawer and shows no dialog.
        assertNull(ShadowDialog.getLatestDialog());

        // With the drawer shut and the app unrated, Back shows the rate dialog.
        main.onBackPressed();
        AlertDialog rate = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.libs_rate_submit), rate.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());

        // Once rated (or on the rate dialog's dismiss) Back shows the exit dialog, whose Exit closes the app.
        RatePreferenceUtils.getInstance(main).mPref.edit().putBoolean("PREF_DONT_SHOW_RATE", true).commit();
        main.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit != rate && exit.isShowing());
        host.tap(exit.findViewById(R.id.btn_exit));
        // Either state is accepted, depending on how far the lifecycle ran after Exit.
        assertTrue(main.isFinishing() || main.isDestroyed());
    }

    @Test
    public void aFolderShortcutOpensTheFolderTab() throws Exception {
        // The player service is started first, and MainActivity is opened directly with the folder
        // extras.
        host.media(music(tmp)).service(MusicPlayerService.class);
        Activity main = host.open(new Intent(host.app, MainActivity.class)
                .putExtra("folder_name", "Rock").putExtra("folder_path", tmp.getRoot() + "/Music/Rock"));
        host.settle();
        // The folder extras select tab 3, Folders.
        assertEquals(3, ((ViewPager) main.findViewById(R.id.root_view_pager)).getCurrentItem());
    }
}
