/*
 * Drives the app through Robolectric from the splash screen into the main shell and checks the
 * song lists that open from the album, artist, folder and playlist tabs. Each test fills the media
 * through the shared host and launches SplashActivity. It then opens a row with open(), reads the
 * resulting screen's songs with listed() or smartList(), and closes that screen with back() before
 * opening the next. The host keeps the media and the granted permission for the whole test and is
 * torn down after each one.
 */
package com.ak41.mp3player.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.ak41.mp3player.R;
import com.ak41.mp3player.adapter.PlaylistAdapter;
import com.ak41.mp3player.adapter.SongAdapter;
import com.ak41.mp3player.data.model.Song;
import com.ak41.mp3player.host.AudioFiles;
import com.ak41.mp3player.host.Host;
import com.ak41.mp3player.service.MusicPlayerService;
import com.ak41.mp3player.ui.activity.listsong.ListSongActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The song lists a tab's item opens (ListSongActivity) and the playlist tab's smart lists. */
@RunWith(RobolectricTestRunner.class)
public class SongListsTest {
    /**
     * Gives each test a fresh directory for the audio files it writes, and the rule deletes it
     * afterwards.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Created with the permission already granted, so every launch in this class is expected to go
     * past the permission screen to the main shell.
     */
    private final Host host = new Host().grant(true);
    /**
     * Set by each test after launching, and open() looks up its tabs on it.
     */
    private Activity main;

    @After
    public void tearDown() {
        // JUnit runs this after every test, failing ones included, so whatever the host set up
        // does not carry into the next test.
        host.tearDown();
    }

    /**
     * Keeps the songs' order, so a test can compare in order where the screen's order matters and
     * sort first where it does not.
     */
    private static List<String> titles(List<Song> songs) {
        List<String> titles = new ArrayList<>();
        for (Song s : songs) titles.add(s.title);
        return titles;
    }

    /** Taps row `row` of the tab's list and returns the screen it opens. */
    private Activity open(int tab, int list, int row) {
        // The tab index picks a page of the main shell through MainShellTest.tab. The row is then
        // looked up by adapter position, so it must already be laid out on screen.
        RecyclerView rv = MainShellTest.tab(host, main, tab).findViewById(list);
        return host.tap(rv.findViewHolderForAdapterPosition(row).itemView);
    }

    /**
     * Copies before sorting so the caller's list keeps the order the screen gave it, which the
     * folder test still needs to pick a row.
     */
    private static List<String> sorted(List<String> list) {
        List<String> sorted = new ArrayList<>(list);
        Collections.sort(sorted);
        return sorted;
    }

    private List<String> listed(Activity screen) {
        // The screen is used as the failure message, so a tap that opened some other activity
        // shows which one it was.
        assertTrue(String.valueOf(screen), screen instanceof ListSongActivity);
        return titles(((ListSongActivity) screen).lstAudio);
    }

    private void back(Activity screen) {
        // After finishing, settle lets the host process the pending work so the next open() starts
        // from the main screen again.
        screen.finish();
        host.settle();
    }

    @Test
    public void albumArtistAndFolderListTheirSongsAndARowPlaysThroughTheService() throws Exception {
        host.media(MainShellTest.music(tmp));
        main = host.launch(SplashActivity.class);

        // The assertions expect album row 0 to hold Alpha and Beta, artist row 1 only Gamma, and
        // folder row 1 Alpha and Beta in an order the test does not fix, hence sorted().
        Activity album = open(0, R.id.rv_album, 0);
        assertEquals(List.of("Alpha", "Beta"), listed(album));
        back(album);
        Activity artist = open(1, R.id.rv_artist, 1);
        assertEquals(List.of("Gamma"), listed(artist));
        back(artist);
        Activity folder = open(3, R.id.rvFolder, 1);
        List<String> rock = listed(folder);
        assertEquals(List.of("Alpha", "Beta"), sorted(rock));

        // Row 1 is compared with rock.get(1) from the unsorted list, because that list is in the
        // order the rows are shown.
        RecyclerView rows = folder.findViewById(R.id.rv_list_song);
        assertTrue(host.tap(rows.findViewHolderForAdapterPosition(1).itemView) instanceof PlayerActivity);
        // Reaching the player screen does not prove playback, so the running service is fetched to
        // check its current song and that it is playing.
        MusicPlayerService service = (MusicPlayerService) host.service(MusicPlayerService.class);
        assertEquals(rock.get(1), service.getCurentSong().title);
        assertTrue(service.isPlay());
    }

    @Test
    public void goToFolderListsTheFolderOwnSongsAndNotItsSubfolders() throws Exception {
        // Alpha sits directly in Forest and Beta in its Deep subfolder, with the same artist and
        // album, so only the folder separates them.
        File forest = tmp.newFolder("Forest");
        AudioFiles.writeWav(new File(forest, "a.wav"), 180_000, 1000, "Alpha", "Ann", "First");
        AudioFiles.writeWav(new File(tmp.newFolder("Forest", "Deep"), "b.wav"), 180_000, 1000, "Beta", "Ann", "First");
        host.media(forest);
        main = host.launch(SplashActivity.class);
        RecyclerView rv = main.findViewById(R.id.rv_song);
        // The row is found by title instead of a fixed position because this test does not set the
        // Songs tab's order.
        int row = titles(((SongAdapter) rv.getAdapter()).lstAudio).indexOf("Alpha");
        // Opens the row's more menu, and the go-to-folder entry is then taken from the latest
        // dialog, which is the one this tap showed.
        host.tap(rv.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.btnMore));
        Activity folder = host.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_go_to_folder));
        // Beta is left out even though its folder lies under Forest.
        assertEquals(List.of("Alpha"), listed(folder));
    }

    @Test
    public void smartListsShowRecentlyAddedLastAndMostPlayed() throws Exception {
        host.media(MainShellTest.music(tmp));
        main = host.launch(SplashActivity.class);
        // Gamma is played twice, Alpha once, from the Songs tab.
        for (String title : List.of("Gamma", "Alpha", "Gamma")) {
            // The list is looked up again each round because each tap opens the player and back()
            // returns to main.
            RecyclerView rv = main.findViewById(R.id.rv_song);
            int row = titles(((SongAdapter) rv.getAdapter()).lstAudio).indexOf(title);
            back(host.tap(rv.findViewHolderForAdapterPosition(row).itemView));
        }

        // Tab 4 holds the playlists. Its rows are matched by favorite_id, so the smart lists are
        // found whatever their position.
        PlaylistAdapter playlists = (PlaylistAdapter) ((RecyclerView) MainShellTest.tab(host, main, 4).findViewById(R.id.rv_favorite)).getAdapter();
        List<String> ids = new ArrayList<>();
        for (com.ak41.mp3player.data.model.Favorite f : playlists.lstFavorite) ids.add(f.favorite_id);

        // Recently added is compared sorted because both files come in together. Last played is
        // newest first, Gamma then Alpha. Most played ranks Gamma's two plays above Alpha's one.
        // Beta was never played, so it is in neither list.
        assertEquals(List.of("Alpha", "Beta"), sorted(smartList(ids.indexOf("playlist_recently_added"))));
        assertEquals(List.of("Gamma", "Alpha"), smartList(ids.indexOf("playlist_last_played")));
        assertEquals(List.of("Gamma", "Alpha"), smartList(ids.indexOf("playlist_most_played")));
    }

    /**
     * Opens one playlist row, checks that it is a PlaylistActivity, reads its songs and closes it
     * again, so the next call starts from main.
     */
    private List<String> smartList(int row) {
        Activity list = open(4, R.id.rv_favorite, row);
        assertTrue(String.valueOf(list), list instanceof PlaylistActivity);
        List<String> titles = titles(((PlaylistActivity) list).getLstAudio());
        back(list);
        return titles;
    }
}
