/*
 * Checks the artist options sheet and the Artists tab's unhide menu against a two-artist library
 * built by Sheets.music. Each test calls open() first, so host, main and artists are set before
 * use and torn down after. Options are reached by artist name: the name's index in the tab's list
 * is the row whose more button is tapped. The player service's queue is then read back directly.
 */
package com.ak41.mp3player.sheets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.ak41.mp3player.R;
import com.ak41.mp3player.host.Host;
import com.ak41.mp3player.service.MusicPlayerService;
import com.ak41.mp3player.ui.activity.PlayerActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The artist sheet (J7) from the Artists tab's more button, and the tab's unhide menu. */
@RunWith(RobolectricTestRunner.class)
public class ArtistSheetTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private Host host;
    private Activity main;
    private RecyclerView artists;

    @After
    public void tearDown() {
        host.tearDown();
    }

    private void open() throws Exception {
        // The library is written before the app starts, and permission is granted, so the main
        // screen loads all three songs; tab 1 is Artists.
        host = new Host().media(Sheets.music(tmp)).grant(true);
        main = Sheets.open(host, 1);
        artists = main.findViewById(R.id.rv_artist);
    }

    @Test
    public void playActionsActOnTheArtistSongsThroughTheService() throws Exception {
        open();
        assertTrue(option("Bob", R.id.tvPlay) instanceof PlayerActivity);
        // option returns the activity left in front; the player is finished and settled so later
        // taps land on the main screen again.
        host.current().finish();
        host.settle();
        option("Ann", R.id.tvAddToQueue);
        option("Ann", R.id.tvPlayNext);
        MusicPlayerService service = (MusicPlayerService) host.service(MusicPlayerService.class);
        // Playing Bob queues [Gamma]; adding Ann appends Alpha, Beta; Play next adds Alpha, Beta
        // again right after Gamma, which reads the same as appending here.
        assertEquals(List.of("Gamma", "Alpha", "Beta", "Alpha", "Beta"), AlbumSheetTest.titles(service.lstAudio));

        assertTrue(option("Ann", R.id.tvShuffle) instanceof PlayerActivity);
        // Shuffle replaces the whole queue with Ann's two songs, so the five entries above drop to
        // 2.
        assertEquals(2, service.lstAudio.size());
    }

    @Test
    public void pinPutsTheArtistFirstAndHideAndUnhideTakeItOutAndBack() throws Exception {
        open();
        assertEquals(List.of("Ann", "Bob"), names());
        option("Bob", R.id.tvPin);
        // Pinning moves Bob ahead of Ann, who was listed first alphabetically.
        assertEquals(List.of("Bob", "Ann"), names());

        option("Ann", R.id.tvHide);
        // Hiding asks for confirmation; only the dialog's OK applies it.
        host.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnOk));
        assertEquals(List.of("Bob"), names());

        Sheets.unhideFirst(host, main, R.id.menu_artist);
        assertEquals(List.of("Bob", "Ann"), names());
        assertEquals(3, Sheets.songs(main).size());
    }

    private Activity option(String artist, int option) {
        // A name not in the list gives index -1, and no view holder exists for that row.
        return Sheets.option(host, artists, names().indexOf(artist), R.id.imv_more_artist, option);
    }

    private List<String> names() {
        return Sheets.artists(main);
    }

}
