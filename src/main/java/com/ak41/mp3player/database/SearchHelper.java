/*
 * Keeps search history in the SEARCH_DB database, with one row per keyword. The PATH_SONG column
 * holds a number that getList parses into the search time. getList reads the history, either for
 * display or filtered by a typed keyword, and deleteSearch removes a single entry. onUpgrade does
 * nothing, so the schema stays as onCreate made it.
 */
package com.ak41.mp3player.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.ak41.mp3player.data.model.Search;

import java.util.ArrayList;

public final class SearchHelper extends SQLiteOpenHelper {

    public String TAG = "MyDatabaseHelper";


    public final void deleteSearch(Search paramSearch) {
        SQLiteDatabase localSQLiteDatabase = getWritableDatabase();
        // KEY_WORD is the primary key, so at most one row is removed. The database is closed
        // afterwards.
        localSQLiteDatabase.delete("SEARCH", "KEY_WORD = ?", new String[] { String.valueOf(paramSearch.keyWord) });
        localSQLiteDatabase.close();
    }

    public final ArrayList<Search> getList(String keyword, boolean show) {
        ArrayList<Search> localArrayList = new ArrayList();
        Cursor localCursor =
                getWritableDatabase().query(true,
                "SEARCH",
                new String[] {  "KEY_WORD" , "PATH_SONG"  },
                null, null, null, null, "PATH_SONG DESC ", null);

        if (localCursor.moveToFirst()) {
            do {
                Search search = new Search();
                search.keyWord = localCursor.getString(0);
                search.timeSearch = Long.parseLong(localCursor.getString(1));

                // With show set, every entry is kept. Otherwise only keywords containing the typed
                // text are kept, and an empty keyword keeps none. For example, keyword "ro" keeps
                // "rock" but not "jazz".
                if (show)
                    localArrayList.add(search);
                else if (!keyword.isEmpty() && search.keyWord.contains(keyword))
                    localArrayList.add(search);
            }
            while (localCursor.moveToNext());
        }
        localCursor.close();

        Log.i(this.TAG, "MyDatabaseHelper.Search ... " + localArrayList);
        return localArrayList;
    }
    public SearchHelper(Context paramContext) {
        super(paramContext, "SEARCH_DB", null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase paramSQLiteDatabase) {
        paramSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS SEARCH" + "(" + "KEY_WORD" + " NVARCHAR PRIMARY KEY NOT NULL," + "PATH_SONG" + " NVARCHAR)");
    }


    @Override
    public final void onUpgrade(SQLiteDatabase paramSQLiteDatabase, int paramInt1, int paramInt2) {

    }
}
