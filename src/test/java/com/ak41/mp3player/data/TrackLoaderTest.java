/*
 * Runs TrackLoader and FolderLoaderTrack against five WAV files in a temporary Music folder,
 * served as media store rows, to show which songs each keeps. TrackLoader drops a song in a
 * blocked folder, one by an artist in the hide table, and one of 1000 ms. FolderLoaderTrack, given
 * the Music path, drops the blocked subfolder and keeps the short song. Blocking and hiding are
 * done by writing straight into the app's own tables before a loader runs.
 */
package com.ak41.mp3player.data;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.ak41.mp3player.data.loader.FolderLoaderTrack;
import com.ak41.mp3player.data.loader.TrackLoader;
import com.ak41.mp3player.data.model.Folder;
import com.ak41.mp3player.data.model.Song;
import com.ak41.mp3player.database.HideArtistDatabaseHelper;
import com.ak41.mp3player.host.AudioFiles;
import com.ak41.mp3player.host.MediaStoreProvider;
import com.ak41.mp3player.query_folder.db.block.BlockFolderDao;
import com.ak41.mp3player.query_folder.db.block.BlockFolderHelper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class TrackLoaderTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Context context;
    private File music;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        music = tmp.newFolder("Music");
        AudioFiles.writeWav(new File(music, "alpha.wav"), 3000, "Alpha", "Ann", "First");
        AudioFiles.writeWav(new File(music, "beta.wav"), 4000, "Beta", "Bob", "Second");
        AudioFiles.writeWav(new File(music, "short.wav"), 1000, "Short", "Ann", "First");
        AudioFiles.writeWav(new File(music, "hidden.wav"), 3000, "Hidden", "Hugo", "Third");
        // A file in the Blocked subfolder, which both tests later add to the block table.
        AudioFiles.writeWav(new File(music, "Blocked/gamma.wav"), 3000, "Gamma", "Ann", "First");
        MediaStoreProvider.install(music);
    }

    /**
     * Returns the ARTIST_ID the media store gave this artist. moveToFirst assumes at least one
     * match, and the cursor is closed before returning.
     */
    private long artistId(String artist) {
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.ARTIST_ID}, MediaStore.Audio.Media.ARTIST + " = ?", new String[]{artist}, null);
        cursor.moveToFirst();
        long id = cursor.getLong(0);
        cursor.close();
        return id;
    }

    @Test
    public void listsTheSongsLeavingOutBlockedFolderHiddenArtistAndShortSongs() {
        HideArtistDatabaseHelper hideArtist = new HideArtistDatabaseHelper(context);
        ContentValues hidden = new ContentValues();
        // The hide row carries both the store's artist id for Hugo and the name.
        hidden.put("HIDE_ID", artistId("Hugo"));
        hidden.put("HIDE_ARTIST", "Hugo");
        hideArtist.getWritableDatabase().insert(hideArtist.TABLE_NAME, null, hidden);
        String blocked = new File(music, "Blocked").getAbsolutePath();
        // The Folder's last argument is the hash of the lowercased path; Locale.ROOT keeps that
        // lowercasing, and so the hash, independent of the device locale.
        new BlockFolderDao(new BlockFolderHelper(context))
                .insertBlockFolder(new Folder("Blocked", 1, blocked, blocked.toLowerCase(Locale.ROOT).hashCode()));

        ArrayList<ArrayList<Song>> delivered = new ArrayList<>();
        // The loader both returns its list and hands it to the callback; delivered collects what
        // the callback gets, and the last assert compares it with the returned list.
        ArrayList<Song> songs = new TrackLoader(delivered::add, context).loadInBackground();

        // Titles are keyed into a TreeMap, so the check does not depend on the loader's order.
        TreeMap<String, Song> byTitle = new TreeMap<>();
        for (Song song : songs) {
            byTitle.put(song.title, song);
        }
        // Gamma sits in the blocked folder, Hidden's artist is hidden and Short lasts 1000 ms, so
        // only Alpha and Beta stay.
        assertEquals("[Alpha, Beta]", byTitle.keySet().toString());
        Song beta = byTitle.get("Beta");
        assertEquals("Bob", beta.artist);
        assertEquals("Second", beta.album);
        // The duration comes back as the 4000 ms written for beta.wav, as a string.
        assertEquals("4000", beta.duration);
        assertEquals(new File(music, "beta.wav").getAbsolutePath(), beta.mSongPath);
        assertEquals(songs, delivered.get(0));
    }

    @Test
    public void folderListsItsSongsByTitleLeavingOutABlockedSubfolder() {
        String blocked = new File(music, "Blocked").getAbsolutePath();
        new BlockFolderDao(new BlockFolderHelper(context))
                .insertBlockFolder(new Folder("Blocked", 1, blocked, blocked.toLowerCase(Locale.ROOT).hashCode()));

        ArrayList<String> titles = new ArrayList<>();
        // The folder loader gets the Music path and a callback that ignores its argument; the
        // returned list is read in its own order.
        for (Song song : new FolderLoaderTrack(context, music.getAbsolutePath(), list -> { }).loadInBackground()) {
            titles.add(song.title);
        }
        // Sorted by title. Hidden and Short are kept, and Gamma, under the blocked subfolder, is
        // left out.
        assertEquals("[Alpha, Beta, Hidden, Short]", titles.toString());
    }
}
