/*
 * Drives the song options sheet from the Songs tab's more button and checks each option's effect
 * outside the UI. It reads the service's queue, the playlist and favourite tables through their
 * DAOs, the extras of the album and artist screens, and the ringtone permission flow. open() taps
 * a row's more button and returns the sheet, and option() taps one entry in it. A fresh sheet is
 * opened for each option, because a tapped option leaves no sheet to reuse.
 */
package com.ak41.mp3player.sheets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ak41.mp3player.R;
import com.ak41.mp3player.adapter.SongAdapter;
import com.ak41.mp3player.data.model.Favorite;
import com.ak41.mp3player.data.model.Song;
import com.ak41.mp3player.database.FavoriteDao;
import com.ak41.mp3player.database.FavoriteSqliteHelper;
import com.ak41.mp3player.database.SongListDao;
import com.ak41.mp3player.database.SongListSqliteHelper;
import com.ak41.mp3player.host.Host;
import com.ak41.mp3player.ringtone.RingdroidEditActivity;
import com.ak41.mp3player.service.MusicPlayerService;
import com.ak41.mp3player.ui.activity.MainActivity;
import com.ak41.mp3player.ui.activity.SplashActivity;
import com.ak41.mp3player.ui.activity.listsong.ListSongActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The song options sheet (J5) opened from the Songs tab's more button. */
@RunWith(RobolectricTestRunner.class)
public class SongSheetTest {
    /**
     * Unlike the other sheet tests, no temporary music folder is passed here.
     */
    private final Host host = new Host().media(null).grant(true);

    @After
    public void tearDown() {
        host.tearDown();
    }

    @Test
    public void queueOptionsChangeTheServiceQueue() {
        Activity main = host.launch(SplashActivity.class);
        RecyclerView list = main.findViewById(R.id.rv_song);
        List<Song> songs = ((SongAdapter) list.getAdapter()).lstAudio;
        host.tap(list.findViewHolderForAdapterPosition(0).itemView);
        host.current().finish();
        // Tapping row 0 plays it and opens the player; finishing the player must land back on
        // MainActivity.
        assertTrue(host.settle() instanceof MainActivity);

        option(list, 2, R.id.tv_play_next);
        option(list, 1, R.id.tv_add_to_queue);

        MusicPlayerService service = (MusicPlayerService) host.service(MusicPlayerService.class);
        List<String> queue = new ArrayList<>();
        for (Song song : service.lstAudio) queue.add(song.title);
        // Playing row 0 queued s0, s1, s2; Play next puts s2 right after s0 (s0, s2, s1, s2); Add
        // to queue appends s1, giving five titles.
        assertEquals(List.of(songs.get(0).title, songs.get(2).title, songs.get(1).title,
                songs.get(2).title, songs.get(1).title), queue);
    }

    @Test
    public void playlistAndFavouriteOptionsWriteTheTables() {
        Activity main = host.launch(SplashActivity.class);
        RecyclerView list = main.findViewById(R.id.rv_song);
        Song song = ((SongAdapter) list.getAdapter()).lstAudio.get(0);
        FavoriteDao playlists = new FavoriteDao(main, new FavoriteSqliteHelper(main));
        playlists.insertFavorite("Road");
        List<Favorite> choices = playlists.getAllFavoriteWithoutDefault();
        // The playlist added last is taken as Road; its name is checked below.
        Favorite road = choices.get(choices.size() - 1);

        option(list, 0, R.id.tv_add_to_playlist);
        RecyclerView rows = ShadowDialog.getLatestDialog().findViewById(R.id.rvAddSongToPlaylist);
        rows.measure(0, 0);
        // The add-to-playlist dialog's list is laid out by hand so its rows have view holders.
        rows.layout(0, 0, 1000, 2000);
        // Tapping this row assumes the dialog lists playlists in the same order as
        // getAllFavoriteWithoutDefault.
        host.tap(rows.findViewHolderForAdapterPosition(choices.size() - 1).itemView);
        assertEquals("Road", road.name);
        // Each playlist's songs live in a table keyed by its favorite_id.
        assertEquals(song.id, new SongListDao(new SongListSqliteHelper(main, road.favorite_id)).getAllFavoriteSong().get(0).id);

        // The favourites list is the playlist keyed DEFAULT_FAVORITE.
        SongListDao favourites = new SongListDao(new SongListSqliteHelper(main, "DEFAULT_FAVORITE"));
        option(list, 0, R.id.tv_add_to_favourite);
        assertEquals(song.id, favourites.getAllFavoriteSongNoFilter().get(0).id);
        Dialog sheet = open(list, 0);
        // Once the song is a favourite, the same option's label switches to Remove, and tapping it
        // again empties the table.
        assertEquals(main.getString(R.string.remove_from_favourite),
                ((TextView) sheet.findViewById(R.id.tv_add_to_favourite)).getText().toString());
        host.tap(sheet.findViewById(R.id.tv_add_to_favourite));
        assertTrue(favourites.getAllFavoriteSongNoFilter().isEmpty());
    }

    @Test
    public void goToAndRingtoneOptionsOpenTheirScreens() {
        Activity main = host.launch(SplashActivity.class);
        RecyclerView list = main.findViewById(R.id.rv_song);
        Song song = ((SongAdapter) list.getAdapter()).lstAudio.get(0);

        Activity album = option(list, 0, R.id.tv_go_to_album);
        assertTrue(album instanceof ListSongActivity);
        assertEquals(song.albumId, album.getIntent().getLongExtra("album_id", -1));
        album.finish();
        Activity artist = option(list, 0, R.id.tv_go_to_artist);
        assertEquals(song.artistId, artist.getIntent().getLongExtra("artist_id", -1));
        assertEquals(song.artist, artist.getIntent().getStringExtra("artist_name"));
        artist.finish();
        host.settle();

        // Setting the write-settings app op to ERRORED makes Settings.System.canWrite false, so
        // the ringtone option must ask for the permission first.
        shadowOf(main.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), main.getPackageName(), AppOpsManager.MODE_ERRORED);
        // The click is made directly, and the intent it starts is read from the activity's shadow.
        open(list, 0).findViewById(R.id.tv_set_ringtone).performClick();
        Intent asked = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, asked.getAction());
        assertFalse(Settings.System.canWrite(main));

        // With the app op allowed, the same option goes straight to the ringtone editor.
        shadowOf(main.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), main.getPackageName(), AppOpsManager.MODE_ALLOWED);
        Activity editor = option(list, 0, R.id.tv_set_ringtone);
        assertTrue(editor instanceof RingdroidEditActivity);
    }

    /** The user's tap on a row's more button: the sheet it opens. */
    private Dialog open(RecyclerView list, int row) {
        host.tap(list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.btnMore));
        // The sheet is shown through the main looper; idling it makes the sheet the latest dialog.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    private Activity option(RecyclerView list, int row, int option) {
        return host.tap(open(list, row).findViewById(option));
    }
}
