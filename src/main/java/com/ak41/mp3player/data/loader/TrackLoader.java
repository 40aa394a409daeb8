/*
 * Loads the device's music tracks from the MediaStore audio table and turns each row into a Song.
 * The constructor reads the minimum-duration preference and the hidden artist, hidden album and
 * blocked folder lists from their databases. loadInBackground then joins these into one SQL
 * selection, together with any clause added by filteralbumsong and the optional date filter from
 * filterDateAdded. Callers set sortorder and selectionargs and call the filter methods before the
 * load runs, because the selection is only assembled inside loadInBackground. The resulting list
 * goes both to the SongListenner and back to the loader as its result.
 */
package com.ak41.mp3player.data.loader;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;

import com.ak41.mp3player.R;
import com.ak41.mp3player.base.BaseAsyncTaskLoader;
import com.ak41.mp3player.data.model.Song;
import com.ak41.mp3player.database.HideAlbumDatabaseHelper;
import com.ak41.mp3player.database.HideArtistDatabaseHelper;
import com.ak41.mp3player.query_folder.db.block.BlockFolderHelper;
import com.ak41.mp3player.ui.fragment.tab_main.song.SongListenner;
import com.ak41.mp3player.utils.PreferenceUtils;
import com.ak41.mp3player.query_folder.db.block.BlockFolderDao;

import java.util.ArrayList;

public final class TrackLoader extends BaseAsyncTaskLoader<ArrayList<Song>> {

    /**
     * Passed unchanged as the sort order and the selection arguments of the query; null means no
     * ordering and no placeholders to fill.
     */
    public String sortorder = null, selectionargs[] = null;
    /**
     * Where starts as the is_music clause, filteralbumsong appends to it, and loadInBackground
     * replaces it with the full built selection; filterSkipDuration holds the minimum-length
     * clause in milliseconds.
     */
    public String Where, filterSkipDuration;

    public BlockFolderDao mBlockFolderDao;
    public HideArtistDatabaseHelper mHideArtistDatabaseHelper;
    public HideAlbumDatabaseHelper mHideAlbumDatabaseHelper;

    /**
     * Snapshots of hidden artist ids, hidden album ids and blocked folder paths taken in the
     * constructor; the loader does not reread them, so later database changes need a new loader.
     */
    public ArrayList<Long> listArtistSongsHide = new ArrayList<>();
    public ArrayList<Long> listAlbumSongsHide = new ArrayList<>();
    public ArrayList<String> listFolderSongsHide = new ArrayList<>();

    /**
     * Projection used below API 30; datacol30 adds GENRE and BITRATE, which MediaStore only offers
     * from API 30.
     */
    public String[] datacol = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM,
            MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.ARTIST_ID,
            MediaStore.Audio.Media.TRACK, MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.SIZE,
            MediaStore.Audio.Media.DATE_MODIFIED, MediaStore.Audio.Media.COMPOSER
    };

    public String[] datacol30 = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM,
            MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.ARTIST_ID,
            MediaStore.Audio.Media.TRACK, MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.SIZE,
            MediaStore.Audio.Media.DATE_MODIFIED, MediaStore.Audio.Media.COMPOSER,
    MediaStore.Audio.Media.GENRE,
    MediaStore.Audio.Media.BITRATE
    };

    /**
     * Stays empty until filterDateAdded() is called, so by default no date limit is appended.
     */
    public String filterDateAdded = "";

    public Context context;
    public SongListenner songListenner;

    public TrackLoader(SongListenner songListenner, Context context) {
        super(context);
        // The stored value is treated as seconds and multiplied by 1000 because MediaStore
        // durations are in milliseconds; for example 30 gives the clause AND duration > 30000.
        long filterDuration = PreferenceUtils.getInstance(mContext).getLong();
        Where = "is_music != 0";
        filterSkipDuration = new StringBuilder(" AND duration > ").append(filterDuration * 1000L).toString();


        this.context = context;
        this.songListenner = songListenner;
        mHideArtistDatabaseHelper = new HideArtistDatabaseHelper(mContext);
        mHideAlbumDatabaseHelper = new HideAlbumDatabaseHelper(mContext);
        mBlockFolderDao = new BlockFolderDao(new BlockFolderHelper(mContext));

        // Only the id of each hidden artist and album, and the path of each blocked folder, is
        // kept.
        for (int i = 0; i < mHideArtistDatabaseHelper.getList().size(); i++) {
            listArtistSongsHide.add(mHideArtistDatabaseHelper.getList().get(i).id);
        }
        for (int i = 0; i < mHideAlbumDatabaseHelper.getList().size(); i++) {
            listAlbumSongsHide.add(mHideAlbumDatabaseHelper.getList().get(i).id);
        }
        for (int i = 0; i < mBlockFolderDao.getAllFolderBlock().size(); i++) {
            listFolderSongsHide.add(mBlockFolderDao.getAllFolderBlock().get(i).path);
        }
    }



    public void filterDateAdded() {
        // 3024000 seconds = 35 days
        long filterDate = System.currentTimeMillis() / 1000 - 3024000;
        filterDateAdded = new StringBuilder(" AND date_added>=").append(filterDate).toString();
    }

    /**
     * Appends the caller's clause directly to Where with no separator, so the clause must bring
     * its own leading AND; the arguments fill its ? placeholders.
     */
    public void filteralbumsong(String where, String[] selectionargs) {
        this.Where += where;
        this.selectionargs = selectionargs;
    }

    @Override
    public ArrayList<Song> loadInBackground() {
        // Builds the selection in a fixed order: base clause, one != term per hidden artist and
        // album, one per blocked folder, then the duration and date filters. With a 30 second
        // minimum and one hidden artist with id 7 it becomes is_music != 0 AND artist_id != 7 AND
        // duration > 30000.
        StringBuilder selection = new StringBuilder();
        selection.append(Where);
        String whereHideArtist = "";
        if (listArtistSongsHide.size() > 0) {
            for (int i = 0; i < listArtistSongsHide.size(); i++) {
                whereHideArtist += " AND " + MediaStore.Audio.Media.ARTIST_ID + " != " + listArtistSongsHide.get(i);
            }
        }
        selection.append(whereHideArtist);
        String whereHideAlbum = "";
        if (listAlbumSongsHide.size() > 0) {
            for (int i = 0; i < listAlbumSongsHide.size(); i++) {
                whereHideAlbum += " AND " + MediaStore.Audio.Media.ALBUM_ID + " != " + listAlbumSongsHide.get(i);
            }
        }
        selection.append(whereHideAlbum);

        String WhereFolder = "";
        if (listFolderSongsHide.size() > 0) {
            for (int i = 0; i < listFolderSongsHide.size(); i++) {
                // Folders are excluded by MediaStore bucket id, using the parentId of each blocked
                // folder entry from the DAO rather than the stored path.
                WhereFolder += " AND " + MediaStore.Audio.Media.BUCKET_ID + " != " + mBlockFolderDao.getAllFolderBlock().get(i).parentId;
            }
        }
        selection.append(WhereFolder);
        selection.append(filterSkipDuration);
        selection.append(filterDateAdded);
        Where = selection.toString();
        Uri uri;
        ArrayList<Song> list = new ArrayList<>();
        try {
            Cursor cursor;
            // From API 30 the primary external volume is queried with the wider projection; older
            // releases use the general external content URI.
            if(Build.VERSION.SDK_INT >= 30) {
                uri = MediaStore.Audio.Media.getContentUri("external_primary");
                cursor = mContext.getContentResolver().query(uri, datacol30, Where, selectionargs, sortorder);
            }
            else {
                uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                cursor = mContext.getContentResolver().query(uri, datacol, Where, selectionargs, sortorder);
            }

            // A null cursor or one with no rows yields an empty list.
            if (cursor != null && cursor.moveToFirst()) {
                // Column indexes are looked up once and reused for every row.
                final int idColumn = cursor.getColumnIndex(MediaStore.Audio.Media._ID);
                final int titleColumn = cursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
                final int durationColumn = cursor.getColumnIndex(MediaStore.Audio.Media.DURATION);
                final int artistColumn = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);
                final int albumColumn = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM);
                final int albumIdColumn = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);
                final int trackColumn = cursor.getColumnIndex(MediaStore.Audio.Media.TRACK);
                final int songPathColumn = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
                final int dateColumn = cursor.getColumnIndex(MediaStore.Audio.Media.DATE_MODIFIED);
                final int sizeColumn = cursor.getColumnIndex(MediaStore.Audio.Media.SIZE);
                final int artistIdColumn = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST_ID);
                do {
                    final long thisId = cursor.getLong(idColumn);
                    final String thisTitle = cursor.getString(titleColumn);
                    final String thisArtist = cursor.getString(artistColumn);
                    final String thisAlbum = cursor.getString(albumColumn);
                    final long thisalbumId = cursor.getLong(albumIdColumn);
                    final int thisTrackNumber = cursor.getInt(trackColumn);
                    final String thisSongPath = cursor.getString(songPathColumn);
                    final String thisdate = cursor.getString(dateColumn);
                    final long thisartistId = cursor.getLong(artistIdColumn);
                    final String thisDuration = cursor.getString(durationColumn);
                    final String thisSize = cursor.getString(sizeColumn);

                    Song song = new Song();
                    // A null album or artist is replaced by the unknow string resource, so these
                    // two fields are filled for every returned song.
                    song.album = (thisAlbum != null) ? thisAlbum : context.getString(R.string.unknow);
                    song.mSongPath = thisSongPath;
                    song.artist = (thisArtist != null) ? thisArtist : context.getString(R.string.unknow);
                    song.id = thisId;
                    song.albumId = thisalbumId;
                    song.trackNumber = thisTrackNumber;
                    song.title = thisTitle;
                    // dateAdded is filled from DATE_MODIFIED, not from the date_added column that
                    // the date filter compares.
                    song.dateAdded = thisdate;
                    song.artistId = thisartistId;
                    song.duration = thisDuration;
                    song.size = thisSize;

                    // BITRATE is in bits per second, so 320000 marks the song as 320 kbps while
                    // 256000 does not; below API 30 the projection lacks these columns, so the
                    // flag is false and the genre empty.
                    if (Build.VERSION.SDK_INT >= 30) {
                        long bitrate = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.BITRATE));
                        String genre = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.GENRE));
                        Log.e("hnv223223","loadInBackground: " + bitrate);
                        song.isBitrate320k = bitrate >= 320000;
                        song.genre = genre;

                    } else {
                        song.isBitrate320k = false;
                        song.genre = "";
                    }
                    // Rows without a duration are read but left out of the result.
                    if (thisDuration != null) {
                        list.add(song);
                    }
                } while (cursor.moveToNext());
                cursor.close();
            }
        } catch (Exception e) {
            Log.e("", e.getMessage());
        }
        Log.e("hnv12312", "list = " + list);
        // The listener receives the same list instance that the loader returns, including when it
        // is empty.
        songListenner.onAudioLoadedSuccessful(list);
        return list;
    }
}
