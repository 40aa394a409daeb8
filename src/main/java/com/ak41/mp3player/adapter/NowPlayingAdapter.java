/*
 * Shows the current play queue as a list, marks the row at positionPlay as the one playing, and
 * passes taps back through an OnItemSongClickListener. The caller supplies the list and listener
 * in the constructor, and must assign itemTouchHelper before any thumbnail is touched.
 * setItemIndex moves the playing marker and syncs each song's isSelected flag. Row taps and delete
 * taps also change positionPlay, and each full rebind restyles rows from that value.
 */
package com.ak41.mp3player.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ak41.mp3player.R;
import com.ak41.mp3player.data.model.Song;
import com.ak41.mp3player.listener.OnItemSongClickListener;
import com.ak41.mp3player.utils.AppUtils;
import com.ak41.mp3player.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Arrays;

public final class NowPlayingAdapter extends RecyclerView.Adapter {
    /**
     * Shared with the caller, not copied, so outside changes to the list show up on the next
     * rebind.
     */
    public ArrayList<Song> lstAudio;
    public Song itemIndex;
    /**
     * Adapter index of the playing row, used only to choose the highlighted row's style.
     */
    public int positionPlay = 0;
    public OnItemSongClickListener mOnItemClickListener;
    public Context context;
    /**
     * Must be set by the owner before any thumbnail touch, since the touch handler calls it with
     * no null check.
     */
    public ItemTouchHelper itemTouchHelper;

    public NowPlayingAdapter(Context context, ArrayList<Song> lstAudio, OnItemSongClickListener listener) {
        this.mOnItemClickListener = listener;
        this.context = context;
        this.lstAudio = lstAudio;
    }

    @Override
    public int getItemCount() {
        // A null list is shown as an empty list rather than failing.
        if (lstAudio != null)
            return lstAudio.size();
        return 0;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final RecyclerViewHolder viewHolder = (RecyclerViewHolder) holder;
        Song audio = lstAudio.get(viewHolder.getAdapterPosition());
        viewHolder.tvName.setText(audio.title);
        String duration, artistName;
        if (lstAudio.get(viewHolder.getAdapterPosition()).duration != null) {
            // The duration is stored as a numeric string; text that does not parse makes
            // Long.valueOf throw NumberFormatException.
            duration = AppUtils.convertDuration(Long.valueOf(lstAudio.get(viewHolder.getAdapterPosition()).duration));
        } else
            duration = context.getString(R.string.unknow);
        if (lstAudio.get(viewHolder.getAdapterPosition()).artist != null)
            artistName = lstAudio.get(position).artist;
        else
            artistName = context.getString(R.string.unknow);
        // The subtitle is the formatted duration, a dash, then the artist, with the unknown string
        // standing in for either missing part.
        viewHolder.tv_duration.setText(duration + " - " + artistName);

        viewHolder.itemView.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                // The marker moves before the listener runs, so the next rebind highlights the
                // tapped row.
                positionPlay = viewHolder.getAdapterPosition();
                mOnItemClickListener.onItemSongClick(lstAudio, viewHolder.getAdapterPosition());
            }
        });

        viewHolder.imvDelete.setOnClickListener(view -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onMoreClick(audio, viewHolder.getAdapterPosition(), view);

                // keep the playing index aligned when an item before it is removed
                if (viewHolder.getAdapterPosition() < positionPlay) {
                    positionPlay--;
                }
                notifyDataSetChanged();
            }
        });

        // The playing row gets the fixed highlight color and loses its delete button, so the
        // current song cannot be removed from here.
        if (positionPlay == viewHolder.getAdapterPosition()) {
            viewHolder.tvName.setTextColor(Color.parseColor("#6fa7dd"));
            viewHolder.tv_duration.setTextColor(Color.parseColor("#6fa7dd"));
            viewHolder.imgThumb.setColorFilter(Color.parseColor("#6fa7dd"));
            viewHolder.imvDelete.setVisibility(View.GONE);

        } else {
            viewHolder.imvDelete.setVisibility(View.VISIBLE);
            // Other rows take their colors from ViewUtils, which also resets views recycled from a
            // highlighted row.
            ViewUtils.updateTextColor(context, Arrays.asList(viewHolder.tvName, viewHolder.tv_duration), Arrays.asList(viewHolder.imgThumb, viewHolder.imvDelete));
        }

        // Touching the thumbnail starts a drag; returning false leaves the touch event unconsumed.
        viewHolder.imgThumb.setOnTouchListener((v, event) -> {
            itemTouchHelper.startDrag(viewHolder);
            return false;
        });
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_now_playing, parent, false);
        return new RecyclerViewHolder(view);
    }

    public final class RecyclerViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName, tv_duration;
        public ImageView imgThumb, imvDelete;

        public RecyclerViewHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tv_name);
            tv_duration = view.findViewById(R.id.tv_duration);
            imgThumb = view.findViewById(R.id.imv_song);
            imvDelete = view.findViewById(R.id.imv_delete);
        }
    }

    /**
     * The loop calls indexOf for each song, so one pass takes time quadratic in the queue length.
     */
    public final void setItemIndex(Song itemIndex, int positionPlay) {
        this.itemIndex = itemIndex;
        this.positionPlay = positionPlay;
        // mark only the song at the playing position as selected
        for (Song song : lstAudio) {
            if (lstAudio.indexOf(song) == positionPlay)
                song.isSelected = true;
            else {
                song.isSelected = false;
            }
        }
        Log.e("lstAudio", " positionPlay:" + positionPlay);
        notifyDataSetChanged();
    }
}
