/*
 * Queries MediaStore's external audio table and maps each row to a Song, sorted by TITLE_KEY. Both
 * lookups go through query with a different selection. One matches a bucket id. The other matches
 * a path prefix and then keeps only files whose parent folder is exactly that path.
 */
package com.ak41.mp3player.query_folder;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.ak41.mp3player.R;
import com.ak41.mp3player.data.model.Song;

import java.io.File;
import java.util.ArrayList;

/**
 * Loads the songs of one folder by its MediaStore bucket id (Folder.parentId).
 */
public final class GetSongFolder {

    /**
     * query reads these columns by index, so their order must match the getLong and getString
     * calls below; for example, index 8 is DATA, which goes into mSongPath.
     */
    private static final String[] COLUMNS = {
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.ALBUM,
            MediaStore.Audio.Media.ALBUM_ID,
            MediaStore.Audio.Media.ARTIST_ID,
            MediaStore.Audio.Media.TRACK,
            MediaStore.Audio.Media.SIZE,
            MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.DURATION,
            MediaStore.Audio.Media.YEAR
    };

    private final Context context;

    public GetSongFolder(Context context) {
        this.context = context;
    }

    /**
     * The songs whose bucket id is parentId, by title. An empty list when there are none.
     */
    public ArrayList<Song> getSongsByParentId(int parentId) {
        // The int becomes a string because selection arguments are bound as text.
        return query(MediaStore.Audio.Media.BUCKET_ID + " = ?", new String[]{String.valueOf(parentId)});
    }

    /**
     * The songs lying directly in the folder at path (not in its subfolders), by title.
     */
    ArrayList<Song> getSongsInFolder(String path) {
        ArrayList<Song> songs = query(MediaStore.Audio.Media.DATA + " LIKE ?", new String[]{path + "/%"});
        // LIKE matches every file below path, so "/a/Music/x.mp3" is kept and "/a/Music/Old/y.mp3"
        // is dropped. The exact comparison also drops rows that LIKE matched only through its
        // ASCII case folding or through a '%' or '_' inside path.
        songs.removeIf(song -> !path.equals(new File(song.mSongPath).getParent()));
        return songs;
    }

    /**
     * Songs without a duration are left out, as the other loaders do.
     */
    private ArrayList<Song> query(String selection, String[] selectionArgs) {
        ArrayList<Song> songs = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, COLUMNS,
                selection, selectionArgs, MediaStore.Audio.Media.TITLE_KEY);
        // ContentResolver.query may return null; the result is then an empty list.
        if (cursor == null) {
            return songs;
        }
        while (cursor.moveToNext()) {
            Song song = new Song();
            song.id = cursor.getLong(0);
            song.title = cursor.getString(1);
            // A null artist is replaced with the R.string.unknow text.
            song.artist = cursor.getString(2) == null ? context.getString(R.string.unknow) : cursor.getString(2);
            song.album = cursor.getString(3);
            song.albumId = cursor.getLong(4);
            song.artistId = cursor.getLong(5);
            song.trackNumber = cursor.getInt(6);
            song.size = cursor.getString(7);
            song.mSongPath = cursor.getString(8);
            song.duration = cursor.getString(9);
            song.dateAdded = cursor.getString(10);
            if (song.duration != null) {
                songs.add(song);
            }
        }
        cursor.close();
        return songs;
    }
}
