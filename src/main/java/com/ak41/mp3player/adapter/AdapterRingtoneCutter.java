/*
 * Feeds a RecyclerView with ringtone rows from two lists: lstAudioClone holds the full set given
 * to setListItem, and lstAudio holds the rows actually shown, rebuilt from the clone by filter.
 * Each bind shows an equalizer icon on the row whose path matches the played song (animated while
 * playing, a paused icon otherwise), a check mark on the row matching the current ringtone path,
 * and highlights the last match of the filter text in the name. Row and more-button taps go to the
 * listener, and setPlaying, updateRingtone and setListItem each rebind every row.
 */
package com.ak41.mp3player.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.AnimationDrawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ak41.mp3player.R;
import com.ak41.mp3player.data.model.RingToneKt;
import com.ak41.mp3player.ringtone.OnItemRingtoneClickListener;
import com.ak41.mp3player.utils.AppUtils;
import com.ak41.mp3player.utils.ViewUtils;
import com.ak41.mp3player.widget.RecyclerViewFastScroller;

import java.util.ArrayList;
import java.util.Arrays;

public final class AdapterRingtoneCutter extends RecyclerView.Adapter implements RecyclerViewFastScroller.BubbleTextGetter {

    public TextAppearanceSpan highlight;
    public Context context;
    /**
     * Rows currently displayed; every position argument in this adapter indexes this list, not the
     * clone.
     */
    public ArrayList<RingToneKt> lstAudio;
    public ArrayList<RingToneKt> lstAudioClone;
    /**
     * Last filter text, kept so each bind can highlight it in the name.
     */
    public String mConstraint;
    public String pathRingtoneReal;
    public OnItemRingtoneClickListener mOnItemClickListener;
    public boolean isPlaying;
    /**
     * Starts as an empty string; a null value hides the equalizer on every row.
     */
    public String songPathPlayed;

    public final class RecyclerViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName;
        public TextView tv_duration;
        public ImageView imgThumb;
        public ImageView btnMore;
        public AppCompatImageView imageView;
        public ImageView equalizer;

        public RecyclerViewHolder(View v) {
            super(v);
            tvName = (TextView) v.findViewById(R.id.tv_name);
            tv_duration = (TextView) v.findViewById(R.id.tv_duration);
            imgThumb = (ImageView) v.findViewById(R.id.img_thumb);
            btnMore = (ImageView) v.findViewById(R.id.btn_more);
            imageView = (AppCompatImageView) v.findViewById(R.id.iv_select);
            equalizer = (ImageView) v.findViewById(R.id.iv_equalizer);
        }
    }

    public AdapterRingtoneCutter(Context context, OnItemRingtoneClickListener mOnItemClickListener) {
        lstAudio = new ArrayList();
        lstAudioClone = new ArrayList();
        songPathPlayed = "";
        this.mOnItemClickListener = mOnItemClickListener;
        this.context = context;
    }

    /**
     * Both lists get the same element references, but they stay separate lists, so filtering
     * lstAudio never shrinks the clone.
     */
    public void setListItem(ArrayList<RingToneKt> wrapLayout) {
        lstAudio.clear();
        lstAudioClone.clear();
        lstAudioClone.addAll(wrapLayout);
        lstAudio.addAll(wrapLayout);
        notifyDataSetChanged();
    }

    public void filter(String str) {
        Log.e("devuser01", "filter: " + str);
        Log.e("devuser01", "lstAudioClone: " + lstAudioClone);
        mConstraint = str;
        lstAudio.clear();
        // A null or empty query leaves lstAudio empty, so no rows show until setListItem or a
        // non-empty query refills it.
        if (!TextUtils.isEmpty(str)) {
            for (RingToneKt ringToneKt : lstAudioClone) {
                // Both sides are upper-cased, so the query "rock" matches a name such as "Hard
                // ROCK Tone".
                if (ringToneKt.name.toUpperCase().contains(str.toUpperCase())) {
                    lstAudio.add(ringToneKt);
                }
            }
        }
        Log.e("devuser01", "lstAudio: " + lstAudio);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because the RecyclerView attaches the row view itself.
        return new RecyclerViewHolder(LayoutInflater.from(context).inflate(R.layout.item_song_ringtone, viewGroup, false));
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        RecyclerViewHolder mViewHolder = (RecyclerViewHolder) viewHolder;
        RingToneKt ringToneKt = lstAudio.get(i);
        mViewHolder.tvName.setText(ringToneKt.name);
        String convertDuration = AppUtils.convertDuration(Long.valueOf(lstAudio.get(i).duration));
        mViewHolder.tv_duration.setText(convertDuration);

        // Three cases: no played path hides the equalizer, a playing match animates it, and a
        // paused match shows a static icon in place of the thumbnail.
        if (songPathPlayed == null) {
            mViewHolder.equalizer.setVisibility(View.GONE);
        } else if (isPlaying) {
            if (ringToneKt.path.equals(songPathPlayed)) {
                mViewHolder.equalizer.setVisibility(View.VISIBLE);
                mViewHolder.imgThumb.setVisibility(View.INVISIBLE);
                // The cast below requires this drawable to be an AnimationDrawable.
                mViewHolder.equalizer.setImageResource(R.drawable.ic_equalizer);
                ((AnimationDrawable) mViewHolder.equalizer.getDrawable()).start();
            } else {
                mViewHolder.imgThumb.setVisibility(View.VISIBLE);
                mViewHolder.equalizer.setVisibility(View.GONE);
            }
        } else if (ringToneKt.path.equals(songPathPlayed)) {
            mViewHolder.equalizer.setImageResource(R.drawable.ic_equalizer_paused);
            mViewHolder.equalizer.setVisibility(View.VISIBLE);
            mViewHolder.imgThumb.setVisibility(View.INVISIBLE);
        } else {
            mViewHolder.imgThumb.setVisibility(View.VISIBLE);
            mViewHolder.equalizer.setVisibility(View.GONE);
        }
        // Both listeners capture this row's item and position when it is bound, and any exception
        // thrown by the listener is swallowed.
        viewHolder.itemView.setOnClickListener(v -> {
            try {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemSongClick(ringToneKt);
                }
            } catch (Exception e) {
            }
        });
        mViewHolder.btnMore.setOnClickListener(view -> {
            try {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onMoreClick(ringToneKt, i, view);
                }
            } catch (Exception e) {
            }
        });

        ViewUtils.updateTextColor(
                context,
                Arrays.asList(mViewHolder.tvName, mViewHolder.tv_duration),
                Arrays.asList(mViewHolder.btnMore)

        );
        // A null pathRingtoneReal matches no row, because String.equals(null) returns false.
        boolean equals = ringToneKt.path.equals(pathRingtoneReal);
        mViewHolder.imageView.setVisibility(equals ? View.VISIBLE : View.INVISIBLE);
        mViewHolder.btnMore.setVisibility(View.VISIBLE);
        TextView textView = mViewHolder.tvName;
        String str = ringToneKt.name;
        // A null or empty name is shown as an empty string.
        SpannableString spannableString = new SpannableString(TextUtils.isEmpty(str) ? "" : str);
        if (!TextUtils.isEmpty(mConstraint)) {
            // lastIndexOf highlights the final occurrence: for the name "la la" and the query "la"
            // the index is 3, so the span covers characters 3 to 5.
            int lastIndexOf = str.toUpperCase().lastIndexOf(mConstraint.toUpperCase());
            if (lastIndexOf != -1) {
                // The span is built once and reused on every later bind.
                if (highlight == null) {
                    // A single empty state set matches every view state, so the accent color
                    // always applies; style 1 is bold, and size -1 keeps the current text size.
                    ColorStateList mColorStateList = new ColorStateList(new int[][]{new int[0]}, new int[]{ContextCompat.getColor(context, R.color.colorAccent)});
                    highlight = new TextAppearanceSpan(null, 1, -1, mColorStateList, null);
                }
                // Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge is not
                // styled.
                spannableString.setSpan(highlight, lastIndexOf, mConstraint.length() + lastIndexOf, 33);
            }
        }
        // Replaces the plain text set earlier in this bind with the highlighted version.
        textView.setText(spannableString);
    }

    public void updateRingtone(String path) {
        this.pathRingtoneReal = path;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return lstAudio.size();
    }

    public void removeAt(int i) {
        RingToneKt ringToneKt = lstAudio.get(i);
        lstAudio.remove(i);
        // Removes the first clone entry with the same path, and the break ends the loop before the
        // modified list is iterated again.
        for (RingToneKt md : lstAudioClone) {
            if (ringToneKt.path.equals(md.path)) {
                ArrayList arrayList = lstAudioClone;
                arrayList.remove(Boolean.valueOf(arrayList.remove(md)));
                break;
            }
        }
        notifyItemRemoved(i);
        // Rebinding the rows from i onward refreshes the positions captured by their click
        // listeners.
        notifyItemRangeChanged(i, lstAudio.size());
    }

    public void setPlaying(boolean z, String str) {
        isPlaying = z;
        songPathPlayed = str;
        notifyDataSetChanged();
    }

    @Override
    public String getTextToShowInBubble(int pos) {
        // Uses the first character of the name, so an empty name throws
        // StringIndexOutOfBoundsException.
        return Character.toString(lstAudio.get(pos).name.charAt(0));
    }
}
