/*
 * Reads and writes the favourite-songs table of a SongListSqliteHelper, taking its table name and
 * sort clause from that helper. The constructor caches hidden artist and album ids once. The three
 * filter methods turn those ids and the blocked folders into one SQL condition, which
 * getAllFavoriteSong joins in album, artist, folder order. Each method reopens the helper's
 * database into the shared sqLiteDatabase field. Both read methods also delete rows whose file no
 * longer exists or whose duration is null, so reading changes the table.
 */
package com.ak41.mp3player.database;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ak41.mp3player.base.BaseApplication;
import com.ak41.mp3player.data.model.Folder;
import com.ak41.mp3player.data.model.HideFile;
import com.ak41.mp3player.data.model.Song;
import com.ak41.mp3player.query_folder.db.block.BlockFolderHelper;
import com.ak41.mp3player.query_folder.db.block.BlockFolderDao;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

public final class SongListDao {
    public BlockFolderDao mBlockFolderDao;

    public SongListSqliteHelper database;
    public String TABLE_NAME;
    public String SQL_QUERRY;
    /**
     * These are the columns getAllFavoriteSong requests. Values are looked up by name afterwards,
     * so their order here does not matter.
     */
    public String[] datacol = {
            "SONG_ID",
            "TITLE",
            "ARTIST",
            "ALBULM",
            "TRACK_NUMBER",
            "ALBUM_ID",
            "GENRE",
            "SONG_PATH",
            "YEAR",
            "LYRICS",
            "ARTIST_ID",
            "DURATION"
    };
    public SQLiteDatabase sqLiteDatabase;

    public HideArtistDatabaseHelper mHideArtistDatabaseHelper;
    public HideAlbumDatabaseHelper mHideAlbumDatabaseHelper;
    /**
     * Filled only in the constructor, so artists or albums hidden after this object is made are
     * not filtered out by it.
     */
    public ArrayList<Long> listArtistSongsHide = new ArrayList<>();
    public ArrayList<Long> listAlbumSongsHide = new ArrayList<>();



    public SongListDao(SongListSqliteHelper paramSongListSqliteHelper) {
        this.database = paramSongListSqliteHelper;
        this.TABLE_NAME = paramSongListSqliteHelper.TABLE_NAME;
        this.SQL_QUERRY = paramSongListSqliteHelper.SQL_QUERRY;

        mHideArtistDatabaseHelper = new HideArtistDatabaseHelper(BaseApplication.application);
        mHideAlbumDatabaseHelper = new HideAlbumDatabaseHelper(BaseApplication.application);
        BlockFolderHelper helper = new BlockFolderHelper(BaseApplication.application);
        mBlockFolderDao = new BlockFolderDao(helper);


        // Cache the ids of hidden artists and albums used by the query filters.
        for (int i = 0; i < mHideArtistDatabaseHelper.getList().size(); i++) {
            // getList() is called again for each loop test and each add, so the hidden lists are
            // reread from their databases once per element.
            listArtistSongsHide.add(((HideFile) mHideArtistDatabaseHelper.getList().get(i)).id);
        }
        for (int i = 0; i < mHideAlbumDatabaseHelper.getList().size(); i++) {
            listAlbumSongsHide.add(((HideFile) mHideAlbumDatabaseHelper.getList().get(i)).id);
        }
    }


    public final long insertFavoriteSong(Song favoriteSong) {
        // insert returns the new row id, or -1 when the row could not be written. The song's
        // dateAdded value is stored in the YEAR column.
        this.sqLiteDatabase = this.database.getWritableDatabase();
        ContentValues localContentValues = new ContentValues();
        localContentValues.put("TITLE", favoriteSong.title);
        localContentValues.put("SONG_ID", Long.valueOf(favoriteSong.id));
        localContentValues.put("SONG_PATH", favoriteSong.mSongPath);
        localContentValues.put("ARTIST", favoriteSong.artist);
        localContentValues.put("ALBULM", favoriteSong.album);
        localContentValues.put("TRACK_NUMBER", Integer.valueOf(favoriteSong.trackNumber));
        localContentValues.put("ALBUM_ID", Long.valueOf(favoriteSong.albumId));
        localContentValues.put("GENRE", favoriteSong.genre);
        localContentValues.put("YEAR", favoriteSong.dateAdded);
        localContentValues.put("LYRICS", favoriteSong.lyrics);
        localContentValues.put("ARTIST_ID", Long.valueOf(favoriteSong.artistId));
        localContentValues.put("DURATION", favoriteSong.duration);
        return this.sqLiteDatabase.insert(this.TABLE_NAME, null, localContentValues);
    }




    public final long deleteFavoriteSong(Song favoriteSong) {
        this.sqLiteDatabase = this.database.getWritableDatabase();
        // Rows are matched on SONG_PATH, so every row with that path is removed. The result is the
        // number of rows deleted.
        return this.sqLiteDatabase.delete(this.TABLE_NAME, "SONG_PATH" + " = ?", new String[] { favoriteSong.mSongPath });
    }

    public final String filterBlockAlbum(){
        String select="";
        // Builds one "ALBUM_ID != id" test per hidden album, joined by AND. For example, ids 3 and
        // 7 give "ALBUM_ID != 3 AND ALBUM_ID != 7". With no hidden albums it returns an empty
        // string.
        if(listAlbumSongsHide.size()>0){
            for (int i = 0; i<listAlbumSongsHide.size(); i++){
                if(i==0){
                    select+="ALBUM_ID" + " != "+listAlbumSongsHide.get(i);
                }else {
                    select+=" AND ALBUM_ID != "+listAlbumSongsHide.get(i);
                }
            }
        }
        return select;
    }

    // Continues the album filter with " AND " when that one is not empty.
    public final String filterBlockArtist(){
        String select="";
        if(listArtistSongsHide.size()>0){
            for (int i = 0; i<listArtistSongsHide.size(); i++){
                // Only the first id can go without AND, and only when no album test precedes it.
                // So album 3 and artist 5 give " AND ARTIST_ID != 5", while artist 5 alone gives
                // "ARTIST_ID != 5".
                if(i==0 && filterBlockAlbum().isEmpty()){
                    select+="ARTIST_ID" + " != "+listArtistSongsHide.get(i)+"";
                }else {
                    select+=" AND ARTIST_ID != "+listArtistSongsHide.get(i)+"";
                }
            }
        }
        return select;
    }


    // Excludes songs inside blocked folders; the storage root itself is never excluded.
    public final String filterBlockFolder(){
        String select="";
        // getAllFolderBlock() is queried again for every size check and element access in this
        // loop.
        if(mBlockFolderDao.getAllFolderBlock().size()>0){
            for (int i = 0; i <mBlockFolderDao.getAllFolderBlock().size(); i++){
               // The nested if below is the body of this test, so an entry for the root path adds
               // nothing to select.
               if(!Objects.equals(((Folder) mBlockFolderDao.getAllFolderBlock().get(i)).path, "/storage/emulated/0"))
                if(select.isEmpty() && filterBlockArtist().isEmpty() && filterBlockAlbum().isEmpty()){
                    // Single quotes in the path are doubled for SQL and "/%" is appended. So
                    // folder "/m/it's" yields SONG_PATH NOT LIKE '/m/it''s/%', which excludes
                    // everything beneath that folder.
                    select+="SONG_PATH" + " NOT LIKE '" + String.valueOf(((Folder) mBlockFolderDao.getAllFolderBlock().get(i)).path).replace("'", "''") + "/%'";
                }else {
                    select+=" AND "+"SONG_PATH" + " NOT LIKE '" + String.valueOf(((Folder) mBlockFolderDao.getAllFolderBlock().get(i)).path).replace("'", "''") + "/%'";
                }
            }
        }
        return select;
    }
    @SuppressLint("Range")
    public final ArrayList<Song> getAllFavoriteSong() {
        ArrayList<Song> localArrayList = new ArrayList<>();
        this.sqLiteDatabase = this.database.getReadableDatabase();
        Cursor localCursor = null;

        try {
            // The order matters, because each later filter decides its leading AND by whether the
            // earlier ones are empty. Hidden album 3, hidden artist 5 and blocked folder "/m" give
            // "ALBUM_ID != 3 AND ARTIST_ID != 5 AND SONG_PATH NOT LIKE '/m/%'". With nothing
            // hidden or blocked the string is empty and no row is excluded.
            String select= filterBlockAlbum()+ filterBlockArtist()+ filterBlockFolder();
            // Returns distinct rows, ordered by the helper's SQL_QUERRY clause.
            localCursor = this.sqLiteDatabase.query(true, this.TABLE_NAME, this.datacol, select, null, null, null, this.SQL_QUERRY, null);
            if (localCursor != null) {

                Log.e("hnv23232323", "22222: " + localCursor.getCount());
                if (localCursor.getCount() > 0) {
                    while (localCursor.moveToNext()) {
                        int songIdIndex = localCursor.getColumnIndex("SONG_ID");
                        long songId = (long) localCursor.getInt(songIdIndex);
                        int titleIndex = localCursor.getColumnIndex("TITLE");
                        String title = localCursor.getString(titleIndex);
                        int artistIndex = localCursor.getColumnIndex("ARTIST");
                        String artist = localCursor.getString(artistIndex);
                        int albumIndex = localCursor.getColumnIndex("ALBULM");
                        String album = localCursor.getString(albumIndex);
                        int trackNumberIndex = localCursor.getColumnIndex("TRACK_NUMBER");
                        int trackNumber = localCursor.getInt(trackNumberIndex);
                        int albumIdIndex = localCursor.getColumnIndex("ALBUM_ID");
                        // ALBUM_ID and ARTIST_ID are read as strings and parsed. A value that does
                        // not parse throws, and the catch below then returns only the songs
                        // gathered before it.
                        long albumId = Long.parseLong(localCursor.getString(albumIdIndex));
                        int genreIndex = localCursor.getColumnIndex("GENRE");
                        String genre = localCursor.getString(genreIndex);
                        int songPathIndex = localCursor.getColumnIndex("SONG_PATH");
                        String songPath = localCursor.getString(songPathIndex);
                        int yearIndex = localCursor.getColumnIndex("YEAR");
                        String year = localCursor.getString(yearIndex);
                        int lyricsIndex = localCursor.getColumnIndex("LYRICS");
                        String lyrics = localCursor.getString(lyricsIndex);
                        int artistIdIndex = localCursor.getColumnIndex("ARTIST_ID");
                        long artistId = Long.parseLong(localCursor.getString(artistIdIndex));
                        int durationIndex = localCursor.getColumnIndex("DURATION");
                        String duration = localCursor.getString(durationIndex);
                        Song localFavoriteSong = new Song(songId, title, artist, album, trackNumber, albumId, genre, songPath, year, lyrics, artistId, duration);

                        File file = new File(songPath);


                        boolean check = file.exists();

                        // Entries whose file is gone or that have no duration are dropped from the table.
                        if (check && duration != null) {
                            localArrayList.add(localFavoriteSong);
                        }else {
                            // deleteFavoriteSong reopens the database into sqLiteDatabase and
                            // removes every row with this path while this cursor keeps iterating.
                            deleteFavoriteSong(localFavoriteSong);
                        }
                    }
                }
            }
            Log.e("hnv22222222", "list: " + localArrayList.size());
        } catch (Exception localException) {
            Log.e("hnv22222222", "Exception: " + localException);
            localException.printStackTrace();
        } finally {
            if (localCursor != null) {
                localCursor.close();
            }
        }
        return localArrayList;
    }


    @SuppressLint("Range")
    public final ArrayList<Song> getAllFavoriteSongNoFilter() {
        ArrayList<Song> localArrayList = new ArrayList<>();
        this.sqLiteDatabase = this.database.getReadableDatabase();



        Cursor c = null;

        try {
            filterBlockAlbum();
            filterBlockArtist();
            filterBlockFolder();

            // Reads the DEFAULT_FAVORITE table by its literal name rather than TABLE_NAME, with no
            // WHERE clause or ordering, so hidden and blocked songs are included.
            String QUERY_PLAYLIST = "SELECT * FROM DEFAULT_FAVORITE";
            c = this.sqLiteDatabase.rawQuery(QUERY_PLAYLIST, null);

        if (c != null) {
             if (c.getCount() > 0) {
                    while (c.moveToNext()) {
                        int songIdIndex = c.getColumnIndex("SONG_ID");
                        long songId = (long) c.getInt(songIdIndex);
                        int titleIndex = c.getColumnIndex("TITLE");
                        String title = c.getString(titleIndex);
                        int artistIndex = c.getColumnIndex("ARTIST");
                        String artist = c.getString(artistIndex);
                        int albumIndex = c.getColumnIndex("ALBULM");
                        String album = c.getString(albumIndex);
                        int trackNumberIndex = c.getColumnIndex("TRACK_NUMBER");
                        int trackNumber = c.getInt(trackNumberIndex);
                        int albumIdIndex = c.getColumnIndex("ALBUM_ID");
                        long albumId = Long.parseLong(c.getString(albumIdIndex));
                        int genreIndex = c.getColumnIndex("GENRE");
                        String genre = c.getString(genreIndex);
                        int songPathIndex = c.getColumnIndex("SONG_PATH");
                        String songPath = c.getString(songPathIndex);
                        int yearIndex = c.getColumnIndex("YEAR");
                        String year = c.getString(yearIndex);
                        int lyricsIndex = c.getColumnIndex("LYRICS");
                        String lyrics = c.getString(lyricsIndex);
                        int artistIdIndex = c.getColumnIndex("ARTIST_ID");

                        long artistId = Long.parseLong(c.getString(artistIdIndex));
                        int durationIndex = c.getColumnIndex("DURATION");
                        String duration = c.getString(durationIndex);
                        Song localFavoriteSong = new Song(songId, title, artist, album, trackNumber, albumId, genre, songPath, year, lyrics, artistId, duration);

                        File file = new File(songPath);


                        boolean check = file.exists();


                        // Same pruning as getAllFavoriteSong: entries with a missing file or a
                        // null duration are deleted instead of returned.
                        if (check && duration != null) {
                            localArrayList.add(localFavoriteSong);
                        }else {
                            deleteFavoriteSong(localFavoriteSong);
                        }
                    }
                }

                if (c!= null) {
                    c.close();
                }
                // Closes the helper's database once the rows are read. There is no catch here, so
                // a parse failure reaches the caller after finally closes the cursor.
                database.close();

            }

        } finally {
            if (c != null) {
                c.close();
            }


        }
        return localArrayList;
    }




}
