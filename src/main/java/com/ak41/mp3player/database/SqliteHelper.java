/*
 * Creates the equalizer database EQUALIZER_DB with one table, TABLE_MAME, which holds a name and
 * five band levels per preset. On first creation onCreate writes one row per entry of
 * PRESET_NAMES, taking its levels from the PRESET_LEVELS row at the same index. The two arrays
 * must therefore stay the same length and in the same order.
 */
package com.ak41.mp3player.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The equalizer presets, in the order the spinner shows them: the device's ten presets (their
 * index is the Equalizer preset number), the user's presets, and "Custom" last.
 */
public final class SqliteHelper extends SQLiteOpenHelper {
    /**
     * "Custom" sits at index 10 and starts with all five levels at 0.
     */
    static final String[] PRESET_NAMES = {"Normal", "Classical", "Dance", "Flat", "Folk",
            "Heavy Metal", "Hip Hop", "Jazz", "Pop", "Rock", "Custom"};
    // Band levels in millibels, bands 0 to 4, matching the platform's presets.
    static final int[][] PRESET_LEVELS = {{300, 0, 0, 0, 300}, {500, 300, -200, 400, 400},
            {600, 0, 200, 400, 100}, {0, 0, 0, 0, 0}, {300, 0, 0, 200, -100}, {400, 100, 900, 300, 0},
            {500, 300, 0, 100, 300}, {400, 200, -200, 200, 500}, {-100, 200, 500, 100, -200},
            {500, 300, -100, 300, 500}, {0, 0, 0, 0, 0}};

    public SqliteHelper(Context context) {
        super(context, "EQUALIZER_DB", null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase database) {
        // CL_NAME is unique, so saving a preset under a name already used fails with -1.
        database.execSQL("CREATE TABLE IF NOT EXISTS TABLE_MAME(CL_NAME TEXT UNIQUE NOT NULL,CL_SLIDER1 INTEGER,"
                + "CL_SLIDER2 INTEGER,CL_SLIDER3 INTEGER,CL_SLIDER4 INTEGER,CL_SLIDER5 INTEGER)");
        for (int i = 0; i < PRESET_NAMES.length; i++) {
            ContentValues values = new ContentValues();
            values.put("CL_NAME", PRESET_NAMES[i]);
            // Band b goes into CL_SLIDER(b+1). For "Classical" (index 1), CL_SLIDER1 gets 500 and
            // CL_SLIDER3 gets -200.
            for (int band = 0; band < 5; band++) {
                values.put("CL_SLIDER" + (band + 1), PRESET_LEVELS[i][band]);
            }
            database.insert("TABLE_MAME", null, values);
        }
    }

    @Override
    public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }
}
