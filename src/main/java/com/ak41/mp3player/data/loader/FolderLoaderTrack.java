package com.ak41.mp3player.data.loader;

import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ak41.mp3player.R;
import com.ak41.mp3player.base.BaseAsyncTaskLoader;
import com.ak41.mp3player.data.model.Song;
import com.ak41.mp3player.query_folder.db.block.BlockFolderHelper;
import com.ak41.mp3player.ui.fragment.tab_main.song.SongListenner;
import com.ak41.mp3player.query_folder.db.block.BlockFolderDao;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the songs stored under one folder path, leaving out blocked folders, and passes them to
 * the listener.
 */
public final class FolderLoaderTrack extends BaseAsyncTaskLoader<List<Song>> {
    public Context context;
    public String path;
    public SongListenner songListenner;
    public String[] datacol = {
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
            MediaStore.Audio.Media.YEAR,
            MediaStore.Audio.Media.COMPOSER
    };

    public BlockFolderDao mBlockFolderDao;

    public FolderLoaderTrack(@NonNull Context context, String path, SongListenner songListenner) {
        super(context);
        this.context = context;
        this.path = path;
        this.songListenner = songListenner;


        BlockFolderHelper blockFolderHelper = new BlockFolderHelper(getContext());
        this.mBlockFolderDao = new BlockFolderDao(blockFolderHelper);

    }

    /**
     * Each blocked folder adds " AND data NOT LIKE '<path>/%'", with quotes doubled. For example,
     * "/m/it's" gives "NOT LIKE '/m/it''s/%'". The trailing slash keeps a sibling folder such as
     * "/m/its2" from being excluded.
     */
    public final String filterBlockFolder() {
        String filter = "";
        if (mBlockFolderDao.getAllFolderBlock().size() > 0) {
            for (int i = 0; i < mBlockFolderDao.getAllFolderBlock().size(); i++) {
                filter += " AND " + MediaStore.Audio.Media.DATA + " NOT LIKE '" + String.valueOf(mBlockFolderDao.getAllFolderBlock().get(i).path).replace("'", "''") + "/%'";
            }
        }
        return filter;
    }

    @Nullable
    @Override
    public ArrayList<Song> loadInBackground() {

        // Quotes in folder names are doubled so they stay inside the SQL literal
        String escapedPath = String.valueOf(path).replace("'", "''");
        String selection;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // A prefix LIKE matches every file whose path starts with path, including files in
            // subfolders.
            selection = MediaStore.Audio.Media.DATA + " LIKE '" + escapedPath + "%'" + filterBlockFolder();
        } else {
            selection = MediaStore.Audio.Media.IS_MUSIC + " != 0 AND " + MediaStore.Audio.Media.DATA + " LIKE '" + escapedPath + "%'" + filterBlockFolder();
        }

        ArrayList<Song> l = new ArrayList<>();
        // Rows are ordered by TITLE_KEY.
        Cursor cursor = getContext().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, datacol, selection, null, MediaStore.Audio.Media.TITLE_KEY);

        if (cursor != null && cursor.moveToFirst()) {
            final int idIndex = cursor.getColumnIndex(MediaStore.Audio.Media._ID);
            final int titleIndex = cursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
            final int durationIndex = cursor.getColumnIndex(MediaStore.Audio.Media.DURATION);
            final int artistIndex = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);
            final int albumIndex = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM);
            final int albumIdIndex = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);
            final int trackIndex = cursor.getColumnIndex(MediaStore.Audio.Media.TRACK);
            final int dataIndex = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
            final int sizeIndex = cursor.getColumnIndex(MediaStore.Audio.Media.SIZE);
            final int yearIndex = cursor.getColumnIndex(MediaStore.Audio.Media.YEAR);
            final int artistIdIndex = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST_ID);

            do {
                long id = cursor.getLong(idIndex);
                String title = cursor.getString(titleIndex);
                String artist = cursor.getString(artistIndex);
                String album = cursor.getString(albumIndex);
                long albumId = cursor.getLong(albumIdIndex);
                int trackNumber = cursor.getInt(trackIndex);
                String mSongPath = cursor.getString(dataIndex);
                String dateAdded = cursor.getString(yearIndex);
                long cid = cursor.getLong(artistIdIndex);
                String size = cursor.getString(sizeIndex);
                String duration = cursor.getString(durationIndex);


                Song song = new Song();
                song.album = album;
                song.mSongPath = mSongPath;
                // A missing artist is shown as the "unknow" string resource.
                if (artist == null) {
                    artist = context.getString(R.string.unknow);
                }
                song.artist = artist;
                song.id = id;
                song.albumId = albumId;
                song.trackNumber = trackNumber;
                song.title = title;
                song.dateAdded = dateAdded;
                song.artistId = cid;
                song.size = size;
                song.duration = duration;
                // Songs whose duration is null are dropped.
                if (song.duration != null) {
                    l.add(song);
                }

            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        // The listener is called even when the cursor is null or empty, in which case it gets an
        // empty list.
        songListenner.onAudioLoadedSuccessful(l);
        return l;

    }
}
