/*
 * Holds the views of one grid item so an adapter can fill them directly instead of looking each
 * one up on every bind.
 */
package com.ak41.mp3player.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

public class GridHolder extends RecyclerView.ViewHolder {
    @BindView(2131363056)
    public ImageView img_thumb;
    @BindView(2131363108)
    public ImageView ivPin;
    @BindView(2131363106)
    public ImageView ivMore;
    @BindView(2131364683)
    public TextView tv_name_album;
    @BindView(2131364675)
    public TextView tv_count_song;

    public GridHolder(View itemView) {
        super(itemView);
        // Fills the five annotated fields from itemView by id; a view missing from the layout
        // makes this fail here rather than when the adapter first uses the field.
        ButterKnife.bind(this, itemView);
    }
}
