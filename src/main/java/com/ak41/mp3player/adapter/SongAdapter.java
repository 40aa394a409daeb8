/*
 * Binds songs to rows showing title, duration and artist, album art, a 320 kbps badge and a more
 * button, and colors the row of the song in itemIndex blue. When mConstraint is set, the last
 * case-insensitive match of it in the title and in the detail line is drawn bold in the accent
 * color. setListItem fills lstAudio and lstAudioClone with the same songs in the same order, and
 * binding reads durations from the clone by position. setListItem and setItemIndex rebind every
 * row, and removeAt updates only lstAudio. It also gives a fast scroller the first letter of a
 * title and the list of all titles.
 */
package com.ak41.mp3player.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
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
import com.ak41.mp3player.utils.volxfastscroll.IVolxAdapter;
import com.ak41.mp3player.widget.RecyclerViewFastScroller;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class SongAdapter extends RecyclerView.Adapter implements RecyclerViewFastScroller.BubbleTextGetter, IVolxAdapter<String> {
    /**
     * Search text to highlight; null or empty means no highlight. It is a public field with no
     * setter, so changing it does not rebind rows by itself.
     */
    public String mConstraint;
    /**
     * Created on first need and reused for every later highlight.
     */
    public TextAppearanceSpan highlight;
    public ArrayList<Song> lstAudio;
    public ArrayList<Song> lstAudioClone;
    /**
     * Song marked as current, matched against rows by mSongPath rather than by object identity.
     */
    public Song itemIndex;
    public OnItemSongClickListener mOnItemClickListener;
    public Context context;

    public SongAdapter(Context context, OnItemSongClickListener mOnItemClickListener) {
        lstAudio = new ArrayList<>();
        lstAudioClone = new ArrayList<>();
        this.mOnItemClickListener = mOnItemClickListener;
        this.context = context;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        final RecyclerViewHolder ahHolder = (RecyclerViewHolder) holder;
        final Song song = lstAudio.get(position);

        ahHolder.tvName.setText(song.title);

        // The duration string is parsed with Long.valueOf, so it must hold a whole number, and is
        // formatted by AppUtils.convertDuration. A null duration shows the unknown text.
        String getDuration = lstAudio.get(position).duration != null
                ? AppUtils.convertDuration(Long.valueOf(lstAudioClone.get(position).duration))
                : context.getString(R.string.unknow);

        String getArtist = lstAudio.get(position).artist != null
                ? lstAudio.get(position).artist
                : context.getString(R.string.unknow);

        ahHolder.tv_duration.setText(getDuration + " - " + getArtist);

        // Album art is fetched from the album id's URI with all disk caching and no transform,
        // showing a per-position placeholder until it loads.
        Glide
                .with(context)
                .load(ArtworkUtils.uri(song.albumId))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontTransform()
                .placeholder(ThumbnailUtils.getIDThumbSongPosition(position))
                .into(ahHolder.imgThumb);

        // Lắng nghe sự kiện khi bài hát bị click
        ahHolder.itemView.setOnClickListener(view -> {
            try {
                // A null listener makes the tap a no-op, and any exception thrown by the listener
                // is swallowed.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemSongClick(lstAudio, position);
                }
            } catch (Exception e) {
                // ignored
            }
        });

        ahHolder.btnMore.setOnClickListener(v -> {
            // Repeated rapid taps, as judged by ViewUtils.isDoubleClick, are dropped before
            // reaching the listener.
            if (ViewUtils.isDoubleClick()) return;
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onMoreClick(song, position, v);
            }
        });

        // Every branch sets colors, because a recycled row could otherwise keep the blue of a song
        // it showed before.
        if (itemIndex != null && itemIndex.mSongPath != null) {
            if (itemIndex.mSongPath.equals(song.mSongPath)) {
                ahHolder.tvName.setTextColor(Color.parseColor("#37bbff"));
                ahHolder.tv_duration.setTextColor(Color.parseColor("#37bbff"));
            } else {
                // Update text color view
                ViewUtils.updateTextColor(context, Arrays.asList(ahHolder.tvName, ahHolder.tv_duration),
                        Arrays.asList(ahHolder.btnMore));
            }
        } else {
            // Update color text follow theme
            ViewUtils.updateTextColor(context, Arrays.asList(ahHolder.tvName, ahHolder.tv_duration),
                    Arrays.asList(ahHolder.btnMore));
        }

        // Replaces the plain texts set above with the same strings carrying the search highlight.
        ahHolder.tvName.setText(getSpannable(song.title));

        ahHolder.tv_duration.setText(getSpannable(getDuration + " - " + getArtist));

        if (song.isBitrate320k) {
            ahHolder.tv320kbps.setVisibility(View.VISIBLE);
        } else {
            ahHolder.tv320kbps.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_song, parent, false);
        return new RecyclerViewHolder(v);
    }

    public void removeAt(int position) {
        // Only lstAudio shrinks; the range notify rebinds later rows so their captured positions
        // are refreshed.
        lstAudio.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, lstAudio.size());
    }

    @Override
    public int getItemCount() {
        return lstAudio.size();
    }

    /**
     * Matching is case-insensitive by upper-casing both strings, and only the last occurrence is
     * marked. For example, text "Hello hello" with constraint "lo" upper-cases to "HELLO HELLO",
     * lastIndexOf gives 9, and the span covers 9 to 11. Null or empty text becomes "" and gets no
     * span.
     */
    public Spannable getSpannable(String text) {
        if (TextUtils.isEmpty(text)) {
            text = "";
        }

        final String lowerCase = text.toUpperCase();
        final Spannable word = new SpannableString(text);

        if (!TextUtils.isEmpty(mConstraint)) {
            final int currentPosition = lowerCase.lastIndexOf(mConstraint.toUpperCase());
            if (currentPosition != -1) {
                if (highlight == null) {
                    // An empty state set matches every view state, so the color stays the same
                    // however the view changes; the -1 size keeps the default text size.
                    final ColorStateList colorStateList = new ColorStateList(new int[][]{new int[0]},
                            new int[]{ContextCompat.getColor(context, R.color.colorAccent)});
                    highlight = new TextAppearanceSpan(null, Typeface.BOLD, -1, colorStateList, null);
                }
                word.setSpan(
                        highlight,
                        currentPosition,
                        currentPosition + mConstraint.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return word;
    }

    @Override
    public String getTextToShowInBubble(int pos) {
        // The bubble shows the first character of the song's title at that position.
        return Character.toString(lstAudio.get(pos).title.charAt(0));
    }

    public final class RecyclerViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName, tv_duration, tv320kbps;

        public ImageView imgThumb, btnMore;

        public RecyclerViewHolder(View item) {
            super(item);

            tvName = (TextView) item.findViewById(R.id.tv_name_song);
            tv320kbps = (TextView) item.findViewById(R.id.tv320kbps);
            tv_duration = (TextView) item.findViewById(R.id.tv_duration);
            imgThumb = (ImageView) item.findViewById(R.id.iv_thumb);
            btnMore = (ImageView) item.findViewById(R.id.btnMore);
        }
    }


    @Override
    public List<String> getList() {
        // Titles in list order, one per song.
        final List<String> sectionData = new ArrayList<>();
        for (Song data : lstAudio) {
            sectionData.add(data.title);
        }
        return sectionData;
    }

    public int getPositionFromSong(Song song) {
        // Uses Song.equals, so the result is -1 when no equal song is in the list.
        return lstAudio.indexOf(song);
    }

    public void setListItem(ArrayList<Song> lstAudio) {
        Log.e("bbbbbbbbb", "setListItem: " + lstAudio);
        // Both lists are cleared and then filled with the same songs in the same order, keeping
        // positions aligned between them.
        this.lstAudio.clear();
        this.lstAudioClone.clear();

        this.lstAudioClone.addAll(lstAudio);

        this.lstAudio.addAll(lstAudio);

        notifyDataSetChanged();
    }

    public void setItemIndex(Song itemIndex) {
        this.itemIndex = itemIndex;
        // Rebinds every row, since the previously marked row's position is not tracked.
        notifyDataSetChanged();
    }
}
