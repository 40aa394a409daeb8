/*
 * Tests the album grid's more-button sheet and the Albums tab's unhide menu against a temporary
 * music folder from Sheets, whose songs are Alpha and Beta on album First and Gamma on album
 * Second. open() must run first in each test: it builds the Host, opens the screen through
 * Sheets.open and finds the album list. option() looks an album up by name in the adapter's
 * current order, so lookups stay right after pin or hide reorders the grid, and each call returns
 * the activity the tapped option leads to.
 */
package com.ak41.mp3player.sheets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ak41.mp3player.R;
import com.ak41.mp3player.adapter.GridAdapter;
import com.ak41.mp3player.data.model.Album;
import com.ak41.mp3player.data.model.Favorite;
import com.ak41.mp3player.data.model.Song;
import com.ak41.mp3player.database.FavoriteDao;
import com.ak41.mp3player.database.FavoriteSqliteHelper;
import com.ak41.mp3player.database.SongListDao;
import com.ak41.mp3player.database.SongListSqliteHelper;
import com.ak41.mp3player.host.Host;
import com.ak41.mp3player.service.MusicPlayerService;
import com.ak41.mp3player.ui.activity.AddSongsActivity;
import com.ak41.mp3player.ui.activity.PlayerActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The album sheet (J6) from the Albums tab's more button, and the tab's unhide menu. */
@RunWith(RobolectricTestRunner.class)
public class AlbumSheetTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private Host host;
    private Activity main;
    private RecyclerView albums;

    @After
    public void tearDown() {
        host.tearDown();
    }

    private void open() throws Exception {
        host = new Host().media(Sheets.music(tmp)).grant(true);
        main = Sheets.open(host, 0);
        albums = main.findViewById(R.id.rv_album);
    }

    @Test
    public void playActionsActOnTheAlbumSongsThroughTheService() throws Exception {
        open();
        // Play on Second opens PlayerActivity with Gamma; finishing it returns to the grid so
        // further options can be tapped.
        assertTrue(option("Second", R.id.tvPlay) instanceof PlayerActivity);
        host.current().finish();
        host.settle();
        option("First", R.id.tvAddToQueue);
        option("First", R.id.tvPlayNext);
        MusicPlayerService service = (MusicPlayerService) host.service(MusicPlayerService.class);
        // Add-to-queue appends First's Alpha and Beta, and play-next inserts them again right
        // after the playing Gamma, giving these five titles.
        assertEquals(List.of("Gamma", "Alpha", "Beta", "Alpha", "Beta"), titles(service.lstAudio));

        assertTrue(option("First", R.id.tvShuffle) instanceof PlayerActivity);
        // Shuffle replaces the whole queue with First's two songs.
        assertEquals(2, service.lstAudio.size());
    }

    @Test
    public void pinPutsTheAlbumFirstAndHideAndUnhideTakeItOutAndBack() throws Exception {
        open();
        assertEquals(List.of("First", "Second"), names());
        option("Second", R.id.tvPin);
        // Pinning Second moves it ahead of First.
        assertEquals(List.of("Second", "First"), names());

        option("First", R.id.tvHide);
        // Hide asks for confirmation, and OK removes First from the grid; unhiding brings it back
        // after the pinned Second and restores all three songs.
        host.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnOk));
        assertEquals(List.of("Second"), names());

        Sheets.unhideFirst(host, main, R.id.menu_album);
        assertEquals(List.of("Second", "First"), names());
        assertEquals(3, Sheets.songs(main).size());
    }

    @Test
    public void aPlaylistCreatedFromTheAlbumSheetTakesTheAlbumSongs() throws Exception {
        open();
        Activity add = option("First", R.id.tvAddToPlaylist);
        assertTrue(String.valueOf(add), add instanceof AddSongsActivity);
        host.tap(add.findViewById(R.id.tv_selectAll));
        host.tap(add.findViewById(R.id.btnContinue));
        host.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnAddPlaylist));
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.edtPlaylistName)).setText("Road");
        host.tap(name.findViewById(R.id.tvCreate));

        // The playlist dialog opens again; the new playlist's row takes the selection.
        List<Favorite> playlists = new FavoriteDao(main, new FavoriteSqliteHelper(main)).getAllFavoriteWithoutDefault();
        Favorite road = playlists.get(playlists.size() - 1);
        assertEquals("Road", road.name);
        RecyclerView rows = ShadowDialog.getLatestDialog().findViewById(R.id.rvAddSongToPlaylist);
        // The dialog's list has never been laid out, so it is measured and laid out by hand to
        // create the row holders the tap needs.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        host.tap(rows.findViewHolderForAdapterPosition(playlists.size() - 1).itemView);
        // The Road playlist's own table now holds First's two songs.
        assertEquals(2, new SongListDao(new SongListSqliteHelper(main, road.favorite_id)).getAllFavoriteSong().size());
    }

    private Activity option(String album, int option) {
        // The album's current adapter position comes from names(), so this works in any order.
        return Sheets.option(host, albums, names().indexOf(album), R.id.ivMore, option);
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (Album album : ((GridAdapter) albums.getAdapter()).lst) names.add(album.albumName);
        return names;
    }

    static List<String> titles(List<Song> songs) {
        // Maps songs to their titles in list order, so queues can be compared as plain strings.
        List<String> titles = new ArrayList<>();
        for (Song song : songs) titles.add(song.title);
        return titles;
    }
}
