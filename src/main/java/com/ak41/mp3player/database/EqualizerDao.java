/*
 * Data access for equalizer presets in SqliteHelper's TABLE_MAME table, one row per CustomPreset
 * with its name and five levels. Each method opens the database it needs from the helper and keeps
 * that handle in sqLiteDatabase, so the field holds whichever one was opened last.
 */
package com.ak41.mp3player.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ak41.mp3player.data.model.CustomPreset;

import java.util.ArrayList;

/**
 * Reads and writes the equalizer presets of SqliteHelper, in insertion order.
 */
public final class EqualizerDao {
    public SqliteHelper database;
    public SQLiteDatabase sqLiteDatabase;

    public EqualizerDao(SqliteHelper database) {
        this.database = database;
    }

    /**
     * Columns are read by index, so the SELECT order (name, then slider1 to slider5) must match
     * the constructor's parameters. An empty table gives an empty list.
     */
    public final ArrayList<CustomPreset> getAllPreset() {
        ArrayList<CustomPreset> list = new ArrayList<>();
        this.sqLiteDatabase = this.database.getReadableDatabase();
        // ORDER BY rowid returns the rows in the order they were inserted.
        Cursor cursor = this.sqLiteDatabase.rawQuery("SELECT CL_NAME, CL_SLIDER1, CL_SLIDER2, CL_SLIDER3, CL_SLIDER4, CL_SLIDER5 FROM TABLE_MAME ORDER BY rowid", null);
        while (cursor.moveToNext()) {
            list.add(new CustomPreset(cursor.getString(0), cursor.getInt(1), cursor.getInt(2), cursor.getInt(3), cursor.getInt(4), cursor.getInt(5)));
        }
        cursor.close();
        return list;
    }

    /**
     * Runs the full query and keeps only the names, in the same order.
     */
    public final ArrayList<String> getAllNamePreset() {
        ArrayList<String> names = new ArrayList<>();
        for (CustomPreset preset : getAllPreset()) {
            names.add(preset.presetName);
        }
        return names;
    }

    /**
     * The keys are the column names. Both insert and update use this, so they write the same
     * columns.
     */
    private ContentValues values(CustomPreset preset) {
        ContentValues values = new ContentValues();
        values.put("CL_NAME", preset.presetName);
        values.put("CL_SLIDER1", preset.slider1);
        values.put("CL_SLIDER2", preset.slider2);
        values.put("CL_SLIDER3", preset.slider3);
        values.put("CL_SLIDER4", preset.slider4);
        values.put("CL_SLIDER5", preset.slider5);
        return values;
    }

    /**
     * Returns the new row id, or -1 when the name is already used.
     */
    public final long insertPreset(CustomPreset preset) {
        this.sqLiteDatabase = this.database.getWritableDatabase();
        // SQLiteDatabase.insert returns -1 instead of throwing when the row cannot be written.
        return this.sqLiteDatabase.insert("TABLE_MAME", null, values(preset));
    }

    /**
     * Stores the levels of the preset with this name. Returns the rows changed, or -1 when there
     * is no such preset.
     */
    public final long updatePreset(CustomPreset preset) {
        this.sqLiteDatabase = this.database.getWritableDatabase();
        // Matches on the name, so every row with that name gets the new levels.
        int rows = this.sqLiteDatabase.update("TABLE_MAME", values(preset), "CL_NAME = ?", new String[]{preset.presetName});
        // An update that touches no row gets 0 from SQLite, turned into -1 here; an update that
        // touches two rows returns 2.
        return rows > 0 ? rows : -1;
    }

    /**
     * Removes the "Custom" slot, which callers add back after a new preset so that it stays last.
     */
    public final void deleteCustomPreset() {
        this.sqLiteDatabase = this.database.getWritableDatabase();
        // Nothing happens when no preset is named Custom.
        this.sqLiteDatabase.delete("TABLE_MAME", "CL_NAME = ?", new String[]{"Custom"});
    }
}
