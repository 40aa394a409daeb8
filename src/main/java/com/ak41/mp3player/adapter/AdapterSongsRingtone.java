/*
 * Shows songs in a RecyclerView list and lets the user search them, marking the search text in
 * each row. setListItem fills both the full list and the shown list; filter rebuilds the shown
 * list from the full list and stores the query; onBindViewHolder then draws each shown song
 * through getSpannable, which marks that query in the row's text. A row tap passes the shown list
 * and the row position to the listener. The fast scroller's bubble shows the first letter of each
 * shown title.
 */
package com.ak41.mp3player.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ak41.mp3player.R;
import com.ak41.mp3player.data.model.Song;
import com.ak41.mp3player.listener.OnItemSongClickListener;
import com.ak41.mp3player.utils.AppUtils;
import com.ak41.mp3player.utils.ArtworkUtils;
import com.ak41.mp3player.utils.ThumbnailUtils;
import com.ak41.mp3player.utils.ViewUtils;
import com.ak41.mp3player.widget.RecyclerViewFastScroller;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.Arrays;

public final class AdapterSongsRingtone extends RecyclerView.Adapter implements RecyclerViewFastScroller.BubbleTextGetter {
    /**
     * Built by getSpannable the first time a match is found, then reused for every later
     * highlight.
     */
    public TextAppearanceSpan highlight;
    /**
     * Full list from the last setListItem call; filter always searches this list, never the shown
     * one.
     */
    public ArrayList<Song> lstAudioClone = new ArrayList();
    public Context context;
    public OnItemSongClickListener mOnItemClickListener;
    /**
     * Songs currently shown; getItemCount, onBindViewHolder, click callbacks and the bubble text
     * all read this list.
     */
    public ArrayList<Song> lstAudio = new ArrayList<>();
    /**
     * Last query passed to filter; getSpannable highlights it, and an empty value turns
     * highlighting off.
     */
    public String mConstraint;

    public AdapterSongsRingtone(Context context, OnItemSongClickListener listener) {
        this.mOnItemClickListener = listener;
        this.context = context;
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_song, parent, false);

        return new RecyclerViewHolder(view);
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public final void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {

        final RecyclerViewHolder recyclerViewHolder = (RecyclerViewHolder) holder;

        final Song song = lstAudio.get(position);

        recyclerViewHolder.tvName.setText(song.title);

        String duration = lstAudio.get(position).duration != null ?
                AppUtils.convertDuration(Long.valueOf(lstAudioClone.get(position).duration)) : context.getString(R.string.unknow);

        String artist = lstAudio.get(position).artist != null ?
                lstAudio.get(position).artist : context.getString(R.string.unknow);
        recyclerViewHolder.tv_duration.setText(duration + " - " + artist);

        Glide.with(context)
                .load(ArtworkUtils.uri(song.albumId))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontTransform()
                .placeholder(ThumbnailUtils.getIDThumbSongPosition(position))
                .into(recyclerViewHolder.imgThumb);

        // The listener gets the shown list and the position captured at bind time, not a copy.
        recyclerViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemSongClick(lstAudio, position);
                    }
                } catch (Exception e) {
                }
            }
        });

        //bind theme particular
        ViewUtils.updateTextColor(context, Arrays.asList(recyclerViewHolder.tvName,recyclerViewHolder.tv_duration), Arrays.asList(recyclerViewHolder.btnMore));

        // INVISIBLE hides the more button but keeps its space, so row layout stays aligned.
        recyclerViewHolder.btnMore.setVisibility(View.INVISIBLE);

        // These calls replace the plain texts set above with spanned versions, so rows show the
        // current filter highlight.
        recyclerViewHolder.tvName.setText(getSpannable(song.title));

        recyclerViewHolder.tv_duration.setText(getSpannable((song.duration != null ? AppUtils.convertDuration(Long.parseLong(song.duration)) : context.getString(R.string.unknow)) + " - " + song.artist));

    }

    /**
     * Clears and refills both lists from the given list, so the shown list equals the full list
     * until filter is called.
     */
    public final void setListItem(ArrayList<Song> lstAudio) {
        this.lstAudio.clear();
        this.lstAudioClone.clear();
        this.lstAudioClone.addAll(lstAudio);
        this.lstAudio.addAll(lstAudio);
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        return lstAudio.size();
    }

    @NonNull
    @Override
    public final String getTextToShowInBubble(int pos) {
        // Takes the first character of the title, so each shown song needs a non-empty title.
        return Character.toString(lstAudio.get(pos).title.charAt(0));
    }

    public final class RecyclerViewHolder extends RecyclerView.ViewHolder {

        public TextView tvName;
        public TextView tv_duration;
        public ImageView imgThumb;
        public ImageView btnMore;

        public RecyclerViewHolder(View view) {

            super(view);

            tvName = view.findViewById(R.id.tv_name_song);
            tv_duration = view.findViewById(R.id.tv_duration);
            imgThumb = view.findViewById(R.id.iv_thumb);
            btnMore = view.findViewById(2131363053);
        }
    }

    /**
     * An empty or null query leaves the shown list empty rather than restoring the full list.
     */
    public final void filter(String str) {
        Log.e("SongFilter", "filter: " +str);

        Log.e("SongFilter", "lstAudioClone: "+this.lstAudioClone);
        this.mConstraint = str;
        this.lstAudio.clear();

        if (!TextUtils.isEmpty(str)) {
            for (Song song : this.lstAudioClone) {
                // Matches a substring of title or artist after upper-casing both sides, so "beat"
                // matches a title "The Beatles".
                if (song.title.toUpperCase().contains(str.toUpperCase()) || song.artist.toUpperCase().contains(str.toUpperCase())) {
                    this.lstAudio.add(song);
                }
            }
        }

        Log.e("SongFilter", "lstAudio: " +this.lstAudio);

        // A full refresh is needed because the shown list may have lost or gained any rows.
        notifyDataSetChanged();
    }

    public final Spannable getSpannable(String str) {
        String str2 = "";
        if (TextUtils.isEmpty(str)) {
            str = str2;
        }
        SpannableString spannableString = new SpannableString(str);
        // With no active filter the text is returned with no spans.
        if (TextUtils.isEmpty(this.mConstraint)) {
            return spannableString;
        }
        // highlight the last match of the current filter text
        int lastIndexOf = str.toUpperCase().lastIndexOf(this.mConstraint.toUpperCase());
        // Example: title "Love me love" with filter "LOVE" gives index 8, so the span covers
        // characters 8 to 12.
        if (lastIndexOf != -1) {
            // Created once and shared by every spannable this adapter returns.
            if (this.highlight == null) {
                this.highlight = new TextAppearanceSpan(null, 1, -1, new ColorStateList(new int[][]{new int[0]}, new int[]{ContextCompat.getColor(this.context, R.color.colorAccent)}), null);
            }
            spannableString.setSpan(this.highlight, lastIndexOf, this.mConstraint.length() + lastIndexOf, 33);
        }
        return spannableString;
    }


}
