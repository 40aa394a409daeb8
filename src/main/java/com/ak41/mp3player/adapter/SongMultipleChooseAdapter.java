/*
 * Shows songs as checkable rows so the user can pick several at once, keeping each row's choice in
 * the `isSelected` flag of its `Song` inside `lstAudio`. Tapping a row flips that flag. If a
 * listener is set, the tap then refreshes the owning `MultipleClickSongActivity`'s count label,
 * button state and select-all checkbox from the activity's adapter, and finally rebinds every row
 * so the checkboxes match. `getListSongSelected`, `checkSelectedAll` and `updateSelectAllSong`
 * each walk the same list, so they all read and write the one shared selection state.
 */
package com.ak41.mp3player.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ak41.mp3player.R;
import com.ak41.mp3player.data.model.Song;
import com.ak41.mp3player.ui.activity.MultipleClickSongActivity;
import com.ak41.mp3player.utils.AppUtils;
import com.ak41.mp3player.utils.ArtworkUtils;
import com.ak41.mp3player.utils.OnSingleClickListener;
import com.ak41.mp3player.utils.ThumbnailUtils;
import com.ak41.mp3player.widget.RecyclerViewFastScroller;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

public final class SongMultipleChooseAdapter extends RecyclerView.Adapter implements RecyclerViewFastScroller.BubbleTextGetter {

    /**
     * Starts empty and is filled from outside the adapter; every bind, count and selection query
     * reads it by position.
     */
    public ArrayList<Song> lstAudio = new ArrayList<>();
    public Context context;

    public SongMultipleChooseAdapter(Context context, OnItemSongClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Assigned in the constructor; the click handler casts it to `MultipleClickSongActivity`, so
     * any non-null listener must be that activity or the cast throws `ClassCastException`.
     */
    public OnItemSongClickListener listener;

    /**
     * Declares no methods, so it only serves as the listener's type.
     */
    public interface OnItemSongClickListener {

    }

    public final class RecyclerViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName;
        public ImageView img_more, imgThumb;
        public TextView tv_duration;
        public CheckBox checkBox;
        public ImageView iv_arrangement;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.name_tv);
            tv_duration = itemView.findViewById(R.id.tv_duration);
            imgThumb = itemView.findViewById(R.id.img_photo);
            iv_arrangement = itemView.findViewById(R.id.iv_arrangement);
            img_more = itemView.findViewById(R.id.img_more);
            checkBox = itemView.findViewById(R.id.cb_check);

            // `INVISIBLE` keeps the space of `img_more` in the row layout, while `GONE` removes
            // the arrangement icon from it entirely.
            iv_arrangement.setVisibility(View.GONE);
            img_more.setVisibility(View.INVISIBLE);
            checkBox.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public String getTextToShowInBubble(int pos) {
        // Uses the title's first character as the fast-scroll bubble label; an empty title would
        // make `charAt(0)` throw.
        return Character.toString(lstAudio.get(pos).title.charAt(0));
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        RecyclerViewHolder holder1 = (RecyclerViewHolder) holder;
        Song info = lstAudio.get(position);
        holder1.tvName.setText(info.title);
        // A null duration or artist falls back to the unknown string, so the second line reads
        // "<duration> - <artist>"; a non-numeric duration makes `Long.valueOf` throw.
        String duration = lstAudio.get(position).duration != null ? AppUtils.convertDuration(Long.valueOf(lstAudio.get(position).duration)) : context.getString(R.string.unknow);
        String artist = lstAudio.get(position).artist != null ? lstAudio.get(position).artist : context.getString(R.string.unknow);
        holder1.tv_duration.setText(duration + " - " + artist);

        Uri artworkUri = ArtworkUtils.uri(info.albumId);
        // The placeholder is picked by row position, so rows without album art still show a
        // thumbnail.
        Glide.with(context).load(artworkUri).diskCacheStrategy(DiskCacheStrategy.ALL).dontTransform().placeholder(ThumbnailUtils.getIDThumbSongPosition(position)).into(holder1.imgThumb);

        holder1.tvName.setText(info.title);
        holder1.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick() {
                // The flag is stored on the `Song` rather than the holder, so it survives view
                // recycling and is what the selection queries read.
                if (info.isSelected)
                    info.isSelected = false;
                else
                    info.isSelected = true;

                if (listener != null) {
                    MultipleClickSongActivity multipleClickSongActivity = (MultipleClickSongActivity) listener;
                    String size = multipleClickSongActivity.adapter.getListSongSelected().size() + " " + multipleClickSongActivity.getString(R.string.tv_song_selected);
                    multipleClickSongActivity.tvCountChooseSong.setText(size);
                    multipleClickSongActivity.updateStatusButton(multipleClickSongActivity.adapter.getListSongSelected());
                    // The select-all box is ticked only when every song is selected.
                    if (multipleClickSongActivity.adapter.checkSelectedAll()) {
                        multipleClickSongActivity.checkBoxSelectAll.setChecked(true);

                    } else multipleClickSongActivity.checkBoxSelectAll.setChecked(false);

                }
                notifyDataSetChanged();
            }
        });
        // Set on every bind because a recycled holder keeps the checkbox state of its previous
        // song.
        holder1.checkBox.setChecked(info.isSelected);
    }

    /**
     * Sets every song to the same state and rebinds; on an empty list only the rebind happens.
     */
    public void updateSelectAllSong(boolean isSelected) {
        for (Song s : lstAudio
        ) {
            s.isSelected = isSelected;

        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_song_multiple, parent, false);
        return new RecyclerViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return lstAudio.size();
    }

    /**
     * Builds a new list on each call, in display order.
     */
    public ArrayList<Song> getListSongSelected() {
        ArrayList<Song> lstSongSelected = new ArrayList<>();
        for (Song s : lstAudio) {
            if (s.isSelected) {
                lstSongSelected.add(s);
            }
        }
        return lstSongSelected;
    }

    /**
     * Returns true for an empty list, because the loop never runs.
     */
    public boolean checkSelectedAll() {
        for (Song s : lstAudio
        ) {
            if (!s.isSelected) return false;

        }
        return true;
    }
}
