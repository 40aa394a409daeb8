/*
 * Supplies spinner rows that pair each string in `item` with an icon taken from a fixed table by
 * the same index.
 */
package com.ak41.mp3player.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ak41.mp3player.R;

import java.util.ArrayList;

public final class SpinnerAdapter extends BaseAdapter {
    public ArrayList<String> item;
    public LayoutInflater inflter;
    /**
     * Holds ten icons; the row at index i uses `listIcon[i]`.
     */
    public int[] listIcon = {R.drawable.ic_normal, R.drawable.ic_classic, R.drawable.ic_dance,
            R.drawable.ic_flast, R.drawable.ic_folk, R.drawable.ic_heavy, R.drawable.ic_hiphop, R.drawable.ic_jazz,
            R.drawable.ic_pop, R.drawable.ic_rock};

    public SpinnerAdapter(Context applicationContext, ArrayList<String> item) {
        this.item = item;
        inflter = (LayoutInflater.from(applicationContext));
    }

    @Override
    public int getCount() {
        return item.size();
    }

    @Override
    public Object getItem(int i) {
        return item.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports the same id of 0.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Inflates a new view on every call and ignores the recycled `view` argument.
        view = inflter.inflate(R.layout.custom_spinner_items, null);
        ImageView icon = (ImageView) view.findViewById(R.id.icon);
        TextView names = (TextView) view.findViewById(R.id.tv_equa_name);
        names.setText(item.get(i));
        // The bound of 10 matches the table length, so positions 10 and above get the first icon;
        // for example, i = 12 shows `listIcon[0]`.
        if (i < 10)
            icon.setImageResource(listIcon[i]);
        else icon.setImageResource(listIcon[0]);
        return view;
    }
}
