/*
 * Reads and writes the played-songs table owned by the helper. The constructor loads hidden artist
 * and album ids once. getAllFavoriteSong turns those ids and the blocked folders into a WHERE
 * clause through the three filter methods, then maps each row to a Song. Rows whose file is gone
 * or whose duration is null are deleted on the way. getAllFavoriteSongFilter reads the same way
 * but without the filters or time limit. Every method stores the handle it opens in the shared
 * sqLiteDatabase field.
 */
package com.ak41.mp3player.database;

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

public final class SongListPlayedStatusDao {
    public String SQL_QUERRY;
    public ArrayList<Long> listAlbumSongsHide = new ArrayList<>();
    public ArrayList<Long> listArtistSongsHide = new ArrayList<>();
    public String[] datacol = {"SONG_ID", "TITLE", "ARTIST", "ALBULM", "TRACK_NUMBER", "ALBUM_ID", "GENRE", "SONG_PATH", "YEAR", "LYRICS", "ARTIST_ID", "DURATION", "COUNT", "TIME"};
    public SongListPlayedSatusSqliteHelper database;
    public BlockFolderDao mBlockFolderDao;
    public HideAlbumDatabaseHelper mHideAlbumDatabaseHelper;
    public HideArtistDatabaseHelper mHideArtistDatabaseHelper;
    public String TABLE_NAME;
    public SQLiteDatabase sqLiteDatabase;
    public String limit;
    public String where;

    /**
     * The hidden id lists are filled only here, so ids hidden after construction are not filtered
     * until a new DAO is created.
     */
    public SongListPlayedStatusDao(SongListPlayedSatusSqliteHelper helper) {
        this.database = helper;
        this.TABLE_NAME = helper.TABLE_NAME;
        this.SQL_QUERRY = this.database.SQL_QUERRY;
        this.limit = this.database.LIMIT;
        this.mHideArtistDatabaseHelper = new HideArtistDatabaseHelper(BaseApplication.application);
        this.mHideAlbumDatabaseHelper = new HideAlbumDatabaseHelper(BaseApplication.application);
        this.mBlockFolderDao = new BlockFolderDao(new BlockFolderHelper(BaseApplication.application));
        // getList is called again on each pass, and each element is cast to HideFile so its id can
        // be boxed as a Long.
        for (int i = 0; i < this.mHideArtistDatabaseHelper.getList().size(); i++) {
            this.listArtistSongsHide.add(Long.valueOf(((HideFile) this.mHideArtistDatabaseHelper.getList().get(i)).id));
        }
        for (int i = 0; i < this.mHideAlbumDatabaseHelper.getList().size(); i++) {
            this.listAlbumSongsHide.add(Long.valueOf(((HideFile) this.mHideAlbumDatabaseHelper.getList().get(i)).id));
        }
    }

    public ArrayList<Song> getAllFavoriteSongFilter() {
        ArrayList<Song> arrayList = new ArrayList<>();
        this.sqLiteDatabase = this.database.getReadableDatabase();
        Cursor cursor = null;
        try {
            // distinct is true and the selection is null, so every row comes back with the datacol
            // columns. ALBUM_ID and ARTIST_ID are TEXT and go through Long.parseLong. A null or
            // non-numeric value throws, and the catch then closes the cursor before rethrowing.
            cursor = this.sqLiteDatabase.query(true, this.TABLE_NAME, this.datacol, null, null, null, null, null, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        Song song = new Song(cursor.getInt(cursor.getColumnIndex("SONG_ID")), cursor.getString(cursor.getColumnIndex("TITLE")), cursor.getString(cursor.getColumnIndex("ARTIST")), cursor.getString(cursor.getColumnIndex("ALBULM")), cursor.getInt(cursor.getColumnIndex("TRACK_NUMBER")), Long.parseLong(cursor.getString(cursor.getColumnIndex("ALBUM_ID"))), cursor.getString(cursor.getColumnIndex("GENRE")), cursor.getString(cursor.getColumnIndex("SONG_PATH")), cursor.getString(cursor.getColumnIndex("YEAR")), cursor.getString(cursor.getColumnIndex("LYRICS")), Long.parseLong(cursor.getString(cursor.getColumnIndex("ARTIST_ID"))), cursor.getString(cursor.getColumnIndex("DURATION")));
                        int i = cursor.getInt(cursor.getColumnIndex("COUNT"));
                        song.timeLastPlay = cursor.getLong(cursor.getColumnIndex("TIME"));
                        song.countPlayed = i;
                        String fileLocation = song.mSongPath;
                        // A row is kept only if its file still exists and its duration is
                        // non-null. Otherwise every row with that path is deleted while the cursor
                        // is still being read, so stale entries are pruned on each read.
                        if (new File(fileLocation).exists() && song.duration != null) {
                            arrayList.add(song);
                        } else {
                            this.sqLiteDatabase = this.database.getWritableDatabase();
                            this.sqLiteDatabase.delete(this.TABLE_NAME, "SONG_PATH = ?", new String[]{song.mSongPath});
                        }
                    }
                }
                cursor.close();
                // Closes the helper's open database. Later calls reopen it through
                // getReadableDatabase or getWritableDatabase.
                this.database.close();
            }
            if (cursor != null) {
                cursor.close();
            }
            return arrayList;
        } catch (Throwable throwable) {
            if (cursor != null) {
                cursor.close();
            }
            throw throwable;
        }
    }

    public ArrayList<Song> getAllFavoriteSong() {
        Long startTime = System.currentTimeMillis();
        ArrayList<Song> arrayList = new ArrayList<>();
        this.sqLiteDatabase = this.database.getReadableDatabase();
        Cursor cursor = null;
        try {
            // The three filters are joined in this order, and each one adds a leading AND only if
            // an earlier one is non-empty. Example: hidden album 5, hidden artist 9 and blocked
            // folder /music give "ALBUM_ID != 5 AND ARTIST_ID != 9 AND SONG_PATH NOT LIKE
            // '/music/%'". With nothing hidden the string is empty, and no WHERE clause is added.
            this.where = filterBlockAlbum();
            this.where += filterBlockArtist();
            this.where += filterBlockFolder();
            // SQL_QUERRY is passed as orderBy and limit as the row limit. Both were copied from
            // the helper in the constructor.
            cursor = this.sqLiteDatabase.query(true, this.TABLE_NAME, this.datacol, this.where, null, null, null, this.SQL_QUERRY, this.limit);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        Song song = new Song(cursor.getInt(cursor.getColumnIndex("SONG_ID")), cursor.getString(cursor.getColumnIndex("TITLE")), cursor.getString(cursor.getColumnIndex("ARTIST")), cursor.getString(cursor.getColumnIndex("ALBULM")), cursor.getInt(cursor.getColumnIndex("TRACK_NUMBER")), Long.parseLong(cursor.getString(cursor.getColumnIndex("ALBUM_ID"))), cursor.getString(cursor.getColumnIndex("GENRE")), cursor.getString(cursor.getColumnIndex("SONG_PATH")), cursor.getString(cursor.getColumnIndex("YEAR")), cursor.getString(cursor.getColumnIndex("LYRICS")), Long.parseLong(cursor.getString(cursor.getColumnIndex("ARTIST_ID"))), cursor.getString(cursor.getColumnIndex("DURATION")));
                        Log.e("HNV123", "getAllPlaylist: albumID= " + song.albumId);
                        int i = cursor.getInt(cursor.getColumnIndex("COUNT"));
                        song.timeLastPlay = cursor.getLong(cursor.getColumnIndex("TIME"));
                        song.countPlayed = i;
                        String fileLocation = song.mSongPath;
                        if (new File(fileLocation).exists() && song.duration != null) {
                            arrayList.add(song);
                        } else {
                            this.sqLiteDatabase = this.database.getWritableDatabase();
                            this.sqLiteDatabase.delete(this.TABLE_NAME, "SONG_PATH = ?", new String[]{song.mSongPath});
                        }
                        // The elapsed time is measured from method entry, so it also counts the
                        // time spent building the filters. The check runs after each row,
                        // including rows that were deleted.
                        Long now = System.currentTimeMillis();
                        // Give up after four seconds and return the songs read so far
                        if (now.longValue() - startTime.longValue() >= 4000) {
                            cursor.close();
                            return arrayList;
                        }
                    }
                }
                cursor.close();
                this.database.close();
            }
            if (cursor != null) {
                cursor.close();
            }
            return arrayList;
        } catch (Throwable throwable) {
            if (cursor != null) {
                cursor.close();
            }
            throw throwable;
        }
    }

    /**
     * Matches by SONG_PATH, not SONG_ID, so every row with that path is removed. Returns the
     * number of rows deleted.
     */
    public long deleteFavoriteSong(Song song) {
        this.sqLiteDatabase = this.database.getWritableDatabase();
        return this.sqLiteDatabase.delete(this.TABLE_NAME, "SONG_PATH = ?", new String[]{song.mSongPath});
    }

    /**
     * Returns the new row id, or -1 if the insert fails. Because SONG_ID is the primary key,
     * inserting an id already present fails instead of replacing the row. YEAR is filled from
     * dateAdded, and the ids go into TEXT columns that are later read back with parseLong.
     */
    public long insertFavoriteSong(Song song) {
        this.sqLiteDatabase = this.database.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("TITLE", song.title);
        contentValues.put("SONG_ID", Long.valueOf(song.id));
        contentValues.put("SONG_PATH", song.mSongPath);
        contentValues.put("ARTIST", song.artist);
        contentValues.put("ALBULM", song.album);
        contentValues.put("TRACK_NUMBER", Integer.valueOf(song.trackNumber));
        contentValues.put("ALBUM_ID", Long.valueOf(song.albumId));
        contentValues.put("GENRE", song.genre);
        contentValues.put("YEAR", song.dateAdded);
        contentValues.put("LYRICS", song.lyrics);
        contentValues.put("ARTIST_ID", Long.valueOf(song.artistId));
        contentValues.put("DURATION", song.duration);
        contentValues.put("COUNT", Integer.valueOf(song.countPlayed));
        contentValues.put("TIME", Long.valueOf(song.timeLastPlay));
        Log.e("HNV123", "insertFavoriteSong: albumID: " + song.albumId);
        return this.sqLiteDatabase.insert(this.TABLE_NAME, null, contentValues);
    }

    /**
     * Rewrites only COUNT and TIME for the row whose SONG_ID matches. Returns the number of rows
     * changed, which is 0 when the song has no row yet.
     */
    public int updateStatusSong(Song song) {
        this.sqLiteDatabase = this.database.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("COUNT", Integer.valueOf(song.countPlayed));
        contentValues.put("TIME", Long.valueOf(song.timeLastPlay));
        Log.e("HNV123", "updateStatusSong: " + song.mSongPath + "----" + song.timeLastPlay + "-----" + song.countPlayed);
        return this.sqLiteDatabase.update(this.TABLE_NAME, contentValues, "SONG_ID = ?", new String[]{String.valueOf(song.id)});
    }

    /**
     * Builds one "!=" term per hidden album id, joined with AND. Ids are Longs, so they are
     * appended without quotes. Example: ids 3 and 7 give "ALBUM_ID != 3 AND ALBUM_ID != 7". An
     * empty list gives "".
     */
    public String filterBlockAlbum() {
        String str = "";
        if (this.listAlbumSongsHide.size() > 0) {
            for (int i = 0; i < this.listAlbumSongsHide.size(); i++) {
                if (i == 0) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(str);
                    sb.append("ALBUM_ID");
                    sb.append(" != ");
                    sb.append(this.listAlbumSongsHide.get(i));
                    str = sb.toString();
                } else {
                    StringBuilder sb = new StringBuilder();
                    sb.append(str);
                    sb.append(" AND ");
                    sb.append("ALBUM_ID");
                    sb.append(" != ");
                    sb.append(String.valueOf(this.listAlbumSongsHide.get(i)));
                    str = sb.toString();
                }
            }
        }
        return str;
    }

    public String filterBlockArtist() {
        String str = "";
        if (this.listArtistSongsHide.size() > 0) {
            for (int i = 0; i < this.listArtistSongsHide.size(); i++) {
                // The result is appended right after the album string, so the first artist term
                // drops its AND only when that string is empty. Because of short-circuit
                // evaluation, filterBlockAlbum is rebuilt only when i is 0. Example: album
                // "ALBUM_ID != 3" and artist 9 give " AND ARTIST_ID != 9".
                if (i == 0 && filterBlockAlbum().isEmpty()) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(str);
                    sb.append("ARTIST_ID");
                    sb.append(" != ");
                    sb.append(this.listArtistSongsHide.get(i));
                    str = sb.toString();
                } else {
                    StringBuilder sb = new StringBuilder();
                    sb.append(str);
                    sb.append(" AND ");
                    sb.append("ARTIST_ID");
                    sb.append(" != ");
                    sb.append(String.valueOf(this.listArtistSongsHide.get(i)));
                    str = sb.toString();
                }
            }
        }
        return str;
    }

    public String filterBlockFolder() {
        String str = "";
        // getAllFolderBlock is called again for this size check and for every loop test and
        // element.
        if (this.mBlockFolderDao.getAllFolderBlock().size() > 0) {
            for (int i = 0; i < this.mBlockFolderDao.getAllFolderBlock().size(); i++) {
                // Single quotes are doubled so the path stays inside the SQL literal
                String path = String.valueOf(((Folder) this.mBlockFolderDao.getAllFolderBlock().get(i)).path).replace("'", "''");
                // The pattern is the folder path followed by "/%", so it excludes files anywhere
                // below that folder but not a sibling with the same prefix. Example: /music/a
                // excludes /music/a/x.mp3 but not /music/ab/x.mp3. The first term drops its AND
                // only when both earlier filters are empty.
                if (i == 0 && filterBlockAlbum().isEmpty() && filterBlockArtist().isEmpty()) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(str);
                    sb.append("SONG_PATH");
                    sb.append(" NOT LIKE '");
                    sb.append(path);
                    sb.append("/%'");
                    str = sb.toString();
                } else {
                    StringBuilder sb = new StringBuilder();
                    sb.append(str);
                    sb.append(" AND ");
                    sb.append("SONG_PATH");
                    sb.append(" NOT LIKE '");
                    sb.append(path);
                    sb.append("/%'");
                    str = sb.toString();
                }
            }
        }
        return str;
    }
}
