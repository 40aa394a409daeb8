/*
 * Drives DialogFavorite's create, rename, add-song and delete dialogs on a bare Activity, and
 * checks the results in the tables that FavoriteDao and SongListSqliteHelper read. The listener
 * records each callback as a short string in events, so the test can assert both the stored data
 * and what callers are told. typeName opens the create-or-rename dialog, types a name and taps
 * create. find locates a playlist by name; indexOf locates it by id. A second test reorders
 * playlists on ArrangementPlaylistActivity and checks the order FavoriteDao returns after saving.
 */
package com.ak41.mp3player.playlists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ak41.mp3player.R;
import com.ak41.mp3player.data.model.Favorite;
import com.ak41.mp3player.data.model.Song;
import com.ak41.mp3player.database.FavoriteDao;
import com.ak41.mp3player.database.FavoriteSqliteHelper;
import com.ak41.mp3player.database.SongListSqliteHelper;
import com.ak41.mp3player.host.Host;
import com.ak41.mp3player.ui.activity.ArrangementPlaylistActivity;
import com.ak41.mp3player.ui.activity.ArrangementTouchListener;
import com.ak41.mp3player.ui.dialog.DialogFavorite;
import com.ak41.mp3player.ui.dialog.DialogFavoriteListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Create, rename and delete a playlist, and add a song to it, through the playlist dialogs. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistTest {
    private final Host host = new Host();

    @After
    public void tearDown() {
        host.tearDown();
    }

    /**
     * Events are kept in call order; the first create must be the first event, since the assert
     * reads index 0.
     */
    private final List<String> events = new ArrayList<>();
    private final DialogFavoriteListener listener = new DialogFavoriteListener() {
        @Override public void onCreateNewPlaylist(Favorite favorite) { events.add("create " + favorite.name); }
        @Override public void deletePlaylistDone(int position) { events.add("delete " + position); }
        @Override public void onUpdatePlaylist(int position, Favorite favorite) { events.add("rename " + favorite.name); }
        @Override public void onCreatePlaylistFromDialog(Song song) { events.add("create for song"); }
    };

    @Test
    public void playlistIsCreatedRenamedFilledAndDeleted() {
        // A plain Activity, set up through resume, serves as the context for both the dialogs and
        // the database.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DialogFavorite dialogFavorite = new DialogFavorite(activity, listener);
        // A separate DAO over the same database reads back what the dialogs wrote.
        FavoriteDao dao = new FavoriteDao(activity, new FavoriteSqliteHelper(activity));

        typeName(dialogFavorite, null, "Road");
        assertTrue(dao.getAllNameFavorite().contains("Road"));
        assertEquals("create Road", events.get(0));

        // An empty name and a name already used are refused with the code's messages.
        int count = dao.getAllFavorite().size();
        typeName(dialogFavorite, null, "   ");
        assertEquals(activity.getString(R.string.please_enter_playlist), ShadowToast.getTextOfLatestToast());
        typeName(dialogFavorite, null, "Road");
        assertEquals(activity.getString(R.string.please_chose_other_name), ShadowToast.getTextOfLatestToast());
        // Neither refusal added a row, so the count taken before them is unchanged.
        assertEquals(count, dao.getAllFavorite().size());

        // Passing the found Favorite makes the same dialog rename it; the old name is gone
        // afterwards rather than kept beside the new one.
        typeName(dialogFavorite, find(dao, "Road"), "Trip");
        assertTrue(dao.getAllNameFavorite().contains("Trip"));
        assertFalse(dao.getAllNameFavorite().contains("Road"));

        // Add a song: tap the playlist's row in the add-to-playlist dialog.
        Song song = new Song();
        song.id = 7;
        song.title = "Song A";
        song.mSongPath = "/storage/emulated/0/Music/a.wav";
        dialogFavorite.showDialogAddSong(song, false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.rvAddSongToPlaylist);
        // The dialog's list is measured and laid out by hand at 1000 × 2000. That makes the
        // RecyclerView bind rows, so findViewHolderForAdapterPosition can return one.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        Favorite trip = find(dao, "Trip");
        // Rows follow getAllFavoriteWithoutDefault, so the row is looked up there by id. A -1
        // would make the holder lookup return null and the click throw.
        int row = indexOf(dao.getAllFavoriteWithoutDefault(), trip);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Each playlist has its own song table, opened by favorite_id. Exactly one row with the
        // song's path shows one add and no duplicate.
        SongListSqliteHelper helper = new SongListSqliteHelper(activity, trip.favorite_id);
        Cursor rows = helper.getReadableDatabase().rawQuery("SELECT SONG_PATH FROM " + helper.TABLE_NAME, null);
        assertTrue(rows.moveToFirst());
        assertEquals(song.mSongPath, rows.getString(0));
        assertEquals(1, rows.getCount());
        rows.close();

        // The first argument is the position reported back on delete, which is why events must
        // hold "delete 3".
        dialogFavorite.showDialogMoreFixed(3, false, trip, null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvDelete).performClick();
        assertFalse(dao.getAllNameFavorite().contains("Trip"));
        assertTrue(events.contains("delete 3"));
    }

    @Test
    public void playlistOrderIsSavedFromTheArrangementScreen() {
        ArrangementPlaylistActivity activity = (ArrangementPlaylistActivity) host.open(new Intent(host.app, ArrangementPlaylistActivity.class));
        // Copies the list before the move, so the asserts compare against the original order
        // rather than the adapter's changed one.
        List<Favorite> before = new ArrayList<>(activity.getMEditAdapter().getListPlaylist());
        // Moving item 0 to position 2 turns [A, B, C] into [B, C, A], which the asserts below
        // check by favorite_id.
        new ArrangementTouchListener(activity).onItemMove(0, 2);
        activity.findViewById(R.id.btn_save).performClick();

        List<Favorite> after = new FavoriteDao(activity, new FavoriteSqliteHelper(activity)).getAllFavorite();
        assertEquals(before.get(1).favorite_id, after.get(0).favorite_id);
        assertEquals(before.get(2).favorite_id, after.get(1).favorite_id);
        assertEquals(before.get(0).favorite_id, after.get(2).favorite_id);
        // Saving also finishes the screen.
        assertTrue(activity.isFinishing());
    }

    private static void typeName(DialogFavorite dialogFavorite, Favorite favorite, String name) {
        // A null favorite opens the dialog for a new playlist; a non-null one opens it to rename
        // that playlist.
        dialogFavorite.showDialogCreateFavorite(1, favorite);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtPlaylistName)).setText(name);
        dialog.findViewById(R.id.tvCreate).performClick();
        // Runs whatever the create click posted to the main looper before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Favorite find(FavoriteDao dao, String name) {
        for (Favorite favorite : dao.getAllFavorite()) {
            if (favorite.name.equals(name)) return favorite;
        }
        // Throws AssertionError, so a missing playlist fails the test at once instead of returning
        // null.
        throw new AssertionError("no playlist " + name);
    }

    private static int indexOf(List<Favorite> list, Favorite favorite) {
        for (int i = 0; i < list.size(); i++) {
            // Compares ids, not references, because the two Favorites come from separate DAO
            // reads.
            if (list.get(i).id == favorite.id) return i;
        }
        return -1;
    }
}
