/*
 * Saves, removes and lists rows of a BLOCK_FOLDER SQLite table, mapping each row to and from a
 * Folder by path, name and parent id. Each method first opens a database through the helper and
 * stores it in the shared field, so the methods can be called in any order.
 */
package com.ak41.mp3player.query_folder.db.block;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ak41.mp3player.data.model.Folder;

import java.util.ArrayList;

public final class BlockFolderDao {
    public SQLiteDatabase sqLiteDatabase;
    public BlockFolderHelper database;

    public BlockFolderDao(BlockFolderHelper database) {
        this.database = database;
    }

    public final void insertBlockFolder(Folder folder) {
        this.sqLiteDatabase = database.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("FOLDER_PATH", folder.path);
        values.put("FOLDER_NAME", folder.name);
        // The Folder's parentId is written to FOLDER_ID, which getAllFolderBlock reads back as the
        // fourth constructor argument.
        values.put("FOLDER_ID", folder.parentId);
        sqLiteDatabase.insert("BLOCK_FOLDER", null, values);
    }

    public final long deleteBlockFolder(ArrayList<Folder> arrayList) {
        this.sqLiteDatabase = database.getWritableDatabase();
        long delete = 0;
        for (int i = 0; i < arrayList.size(); i++) {
            Folder itemDelete = arrayList.get(i);
            // Rows are matched by path only. Each pass overwrites the count, so the method returns
            // only the last folder's count: deleting paths matching 2 and then 0 rows returns 0,
            // and an empty list returns 0.
            delete = sqLiteDatabase.delete("BLOCK_FOLDER", "FOLDER_PATH = ?", new String[]{itemDelete.path});
        }
        return delete;
    }

    public final ArrayList<Folder> getAllFolderBlock() {
        ArrayList<Folder> mutString = new ArrayList<>();
        this.sqLiteDatabase = database.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = sqLiteDatabase.rawQuery("SELECT * FROM BLOCK_FOLDER", null);
            if (cursor != null && !cursor.isClosed()) {
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        String folderName = cursor.getString(cursor.getColumnIndex("FOLDER_NAME"));
                        String folderPath = cursor.getString(cursor.getColumnIndex("FOLDER_PATH"));
                        // Despite its name, this local holds the FOLDER_ID value, not a path.
                        int path = cursor.getInt(cursor.getColumnIndex("FOLDER_ID"));
                        // The second constructor argument is always 0 for rows read from this
                        // table.
                        Folder folder = new Folder(folderName, 0, folderPath, path);
                        mutString.add(folder);
                    }
                }
                cursor.close();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return mutString;
    }


}
