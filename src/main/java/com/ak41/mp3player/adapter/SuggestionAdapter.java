/*
 * Lists search suggestions and marks those found in the search history with a history icon and a
 * delete button. Delete removes the row and deletes the keyword through this adapter's
 * `SearchHelper`. Tapping a row when `clickSuggestion` is set reaches `MainActivity` through
 * `SuggestionClickListener`. It then runs an online search, writes the current time to the
 * keyword's row in the `SEARCH` table, fills the search box and hides the suggestion views.
 * `updateAdapter` replaces both lists together before a rebind.
 */
package com.ak41.mp3player.adapter;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ak41.mp3player.R;
import com.ak41.mp3player.data.model.Search;
import com.ak41.mp3player.database.SearchHelper;
import com.ak41.mp3player.ui.activity.MainActivity;
import com.ak41.mp3player.ui.activity.SuggestionClickListener;

import java.util.ArrayList;
import java.util.List;

public final class SuggestionAdapter extends RecyclerView.Adapter {

    /**
     * Holds past keywords; this list only decides each row's icon and whether the delete button
     * shows.
     */
    public ArrayList<String> listSearchOld = new ArrayList<>();
    public ArrayList<String> listSuggestions = new ArrayList<>();
    public OnClickSuggestion clickSuggestion;
    /**
     * Used only by the delete action; the tap action writes through the activity's own helper
     * instead.
     */
    public SearchHelper searchHelper;
    public SuggestionAdapter(Context context, OnClickSuggestion clickSuggestion) {
        searchHelper = new SearchHelper(context);
        this.clickSuggestion = clickSuggestion;
    }

    public interface OnClickSuggestion{
    }

    public final class RecyclerViewHolder extends RecyclerView.ViewHolder {
        public TextView customerNameLabel;
        public ImageView imvDelete;
		public ImageView imvSearch;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            customerNameLabel = itemView.findViewById(R.id.name_tv);
            imvDelete = itemView.findViewById(R.id.imv_delete);
			imvSearch = itemView.findViewById(R.id.imv_search);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_suggestion, parent, false);
        return new RecyclerViewHolder(view);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        RecyclerViewHolder holder1 = (RecyclerViewHolder) holder;
        final String s = listSuggestions.get(position);
        // For a null suggestion the text is left as is, and because `equals(null)` is false it
        // never matches a history entry.
        if (s != null) {
            holder1.customerNameLabel.setText(s);
        }
        boolean flag = false;
        // Uses a linear, case-sensitive exact match against the history.
        for (String str : listSearchOld) {
            if (str.equals(s)) {
                flag = true;
                break;
            }
        }
        if (flag) {
			// Both branches set the icon and the visibility, since a recycled holder keeps
			// whatever the previous row set.
			holder1.imvSearch.setBackgroundResource(R.drawable.ic_time_machine);
            holder1.imvDelete.setVisibility(View.VISIBLE);
        } else {
			holder1.imvSearch.setBackgroundResource(R.drawable.ic_search);
			 holder1.imvDelete.setVisibility(View.GONE);
		}
        
		holder1.imvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the position captured at bind time, and passes `deleteSearch` a `Search`
                // built from the untrimmed keyword with a time of 0.
                listSuggestions.remove(position);
                Search search = new Search(s, 0L);
                searchHelper.deleteSearch(search);
                notifyDataSetChanged();
            }
        });

        holder1.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickSuggestion != null) {
                    // Requires `clickSuggestion` to be a `SuggestionClickListener`, whose
                    // `activity` field supplies every view and helper used below.
                    MainActivity activity = ((SuggestionClickListener) clickSuggestion).activity;
                    Log.e("hnv2323", "onItemClick: " + s);
                    activity.performSearchOnline(s.trim(), true);
                    Search search = new Search(s.trim(), System.currentTimeMillis());
                    SearchHelper helper = activity.searchHelper;
                    Log.i(helper.TAG, "MyDatabaseHelper.addInstaDetail ... " + search.keyWord);
                    // store the latest search time for this keyword
                    SQLiteDatabase writableDatabase = helper.getWritableDatabase();
                    ContentValues values = new ContentValues();
                    // Stores the timestamp in the `PATH_SONG` column of rows whose `KEY_WORD`
                    // equals the keyword; when no row matches, `update` changes nothing and
                    // inserts no row.
                    values.put("PATH_SONG", search.timeSearch);
                    writableDatabase.update("SEARCH", values, "KEY_WORD = ?", new String[]{String.valueOf(search.keyWord)});
                    writableDatabase.close();
                    activity.toolbar_search_edit_text.setText(s);
                    activity.rvSuggestion.setVisibility(View.GONE);
                    activity.ctlSearchSuggest.setVisibility(View.GONE);
                    EditText searchEditText = activity.toolbar_search_edit_text;
                    // Places the cursor after the last character of the newly set text.
                    searchEditText.setSelection(searchEditText.getText().length());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return listSuggestions.size();
    }

    /**
     * Copies the contents into the adapter's own lists, so later changes to the caller's lists
     * don't show until the next call.
     */
    public void updateAdapter(List<String> list, ArrayList<String> listOld) {
        listSearchOld.clear();
        listSearchOld.addAll(listOld);
        listSuggestions.clear();
        listSuggestions.addAll(list);
        notifyDataSetChanged();
        Log.e("hnv21212", "updateAdapter: " + list);
    }
}
