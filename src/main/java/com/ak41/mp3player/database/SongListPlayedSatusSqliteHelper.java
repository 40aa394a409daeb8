/*
 * Defines the SQLite database that stores one row per played song. The constructor builds a CREATE
 * TABLE statement with song metadata columns plus COUNT and TIME, and onCreate runs it when the
 * database file is first made. TABLE_NAME, LIMIT and SQL_QUERRY are public, and the DAO copies
 * them when it is built.
 */
package com.ak41.mp3player.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public final class SongListPlayedSatusSqliteHelper extends SQLiteOpenHelper {
    /**
     * This is the database file name given to SQLiteOpenHelper, so changing it opens a separate,
     * empty database rather than the existing rows.
     */
    private static final String DATABASE_NAME = "PLAYLISTSONGPLAYNEW_DB";
    private static final int DATABASE_VERSION = 1;
    /**
     * The DAO reads this name for every query. It is baked into CREATE_TABLE in the constructor,
     * so a later change to the field would not affect the created table.
     */
    public String TABLE_NAME = "PLAYLISTSONGPLAY";
    public String CREATE_TABLE;
    /**
     * Both stay null. The DAO passes them as the limit and orderBy of its query, where null means
     * no limit and no ordering.
     */
    public String LIMIT = null;
    public String SQL_QUERRY = null;

    public SongListPlayedSatusSqliteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // SONG_ID is the integer primary key, so a second row with the same id is rejected. Column
        // names such as ALBULM must match the DAO's datacol strings exactly.
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE TABLE IF NOT EXISTS ");
        sb.append(this.TABLE_NAME);
        sb.append("(");
        sb.append("SONG_ID");
        sb.append(" INTEGER PRIMARY KEY,");
        sb.append("TITLE");
        sb.append(" TEXT,");
        sb.append("SONG_PATH");
        sb.append(" TEXT  NOT NULL,");
        sb.append("ARTIST");
        sb.append(" TEXT,");
        sb.append("ALBULM");
        sb.append(" TEXT,");
        sb.append("TRACK_NUMBER");
        sb.append(" INTEGER,");
        sb.append("ALBUM_ID");
        sb.append(" TEXT,");
        sb.append("GENRE");
        sb.append(" TEXT,");
        sb.append("YEAR");
        sb.append(" TEXT,");
        sb.append("LYRICS");
        sb.append(" TEXT,");
        sb.append("ARTIST_ID");
        sb.append(" TEXT,");
        sb.append("DURATION");
        sb.append(" TEXT,");
        sb.append("COUNT");
        sb.append(" INTEGER,");
        sb.append("TIME");
        sb.append(" TEXT");
        sb.append(")");
        this.CREATE_TABLE = sb.toString();
    }

    @Override
    public final void onCreate(SQLiteDatabase database) {
        // Runs only when no database file exists yet; IF NOT EXISTS also keeps a repeated call
        // from failing.
        Log.e("ONCREATE", this.CREATE_TABLE);
        database.execSQL(this.CREATE_TABLE);
    }

    /**
     * Left empty, so raising DATABASE_VERSION keeps the existing table and rows as they are.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }
}
