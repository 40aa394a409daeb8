/*
 * Shows one row per artist in a RecyclerView, with name, song count, a pin marker and a thumbnail.
 * Tapping a row opens ListSongActivity for that artist. Tapping the more icon hands off to
 * MoreClickListener. The listener passed in is used as a FragmentArtist. That fragment's
 * mLastClickTime is the shared state that spaces out row taps.
 */
package com.ak41.mp3player.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ak41.mp3player.R;
import com.ak41.mp3player.data.model.Artist;
import com.ak41.mp3player.database.HideArtistDatabaseHelper;
import com.ak41.mp3player.ui.activity.listsong.ListSongActivity;
import com.ak41.mp3player.ui.fragment.tab_main.artist.FragmentArtist;
import com.ak41.mp3player.utils.ThumbnailUtils;
import com.ak41.mp3player.utils.ViewUtils;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ArtistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    /**
     * Backing list for the rows. getItemCount and onBindViewHolder read it by index, and
     * setListItem swaps it for a new list.
     */
    public ArrayList<Artist> lstAudio;
    /**
     * Both click paths cast this to FragmentArtist, so it must be that fragment or null. With
     * null, row taps and the more icon do nothing.
     */
    public OnItemArtistClickListener mOnItemArtistClickListener;


    public ArtistAdapter(Context context, ArrayList<Artist> lstAudio, OnItemArtistClickListener mOnItemArtistClickListener) {
        this.mOnItemArtistClickListener = mOnItemArtistClickListener;
        this.context = context;
        this.lstAudio = lstAudio;
        new HideArtistDatabaseHelper(context);
    }

    @NonNull
    @Override
    public  RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_artist, parent, false);
        return new RecyclerViewHolder(v);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(@NonNull  RecyclerView.ViewHolder holder, final int position) {
        final RecyclerViewHolder itemHolder = (RecyclerViewHolder) holder;

        // The position always comes from RecyclerView within 0..getItemCount()-1. A null entry
        // skips the text and pin updates, so the row keeps whatever the recycled holder last
        // showed.
        final Artist artist = lstAudio.get(position);
        if (artist != null) {
            itemHolder.tvName.setText(artist.name);
            String tv_count_song = artist.trackCount + " " + context.getString(R.string.songs);
            itemHolder.tv_count_song.setText(tv_count_song);

            // GONE rather than INVISIBLE, so an unpinned row gives up the icon's space.
            itemHolder.ivPin.setVisibility(artist.isPin ? View.VISIBLE : View.GONE);
        }


        // The thumbnail comes from the error() drawable whenever the load fails. That drawable is
        // a randomly chosen thumbnail id.
        Glide.with(context).load("load")
                .error(ThumbnailUtils.getIDThumbSongRandom())
                .centerCrop()
                .into(itemHolder.imgThumb);

        // Builds a fresh listener on each bind, so the artist it captures always matches this
        // position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemArtistClickListener != null) {
                    FragmentArtist fragment = (FragmentArtist) mOnItemArtistClickListener;
                    // Ignore clicks that come within a second of the last one
                    if (SystemClock.elapsedRealtime() - fragment.mLastClickTime >= 1000L) {
                        Intent intent = new Intent(fragment.requireActivity(), ListSongActivity.class);
                        intent.putExtra("artist_id", artist.id);
                        intent.putExtra("artist_name", artist.name);
                        fragment.startActivity(intent);
                        // The timestamp is stored only after a launch, so ignored taps do not
                        // extend the wait. For example, a launch at 5000 ms sets 5000, and a tap
                        // at 5600 gives 600 < 1000 and is dropped. A tap at 6000 gives exactly
                        // 1000 and goes through.
                        fragment.mLastClickTime = SystemClock.elapsedRealtime();
                    }
                }

            }
        });

        // Passes the adapter and the artist as the listener's two untyped slots, in that order.
        // MoreClickListener casts them back in the same order.
        itemHolder.imv_more_artist.setOnClickListener(new MoreClickListener(this, artist));

        // Gathers the row's name, count and more icon so ViewUtils can apply the current text
        // color to all of them.
        List<TextView> textViewList = Arrays.asList(itemHolder.tvName, itemHolder.tv_count_song);
        List<ImageView> imgList = Arrays.asList(itemHolder.imv_more_artist);
        ViewUtils.updateTextColor(context, textViewList, imgList);

    }

    @Override
    public int getItemCount() {
        return lstAudio.size();
    }

    public final class RecyclerViewHolder extends RecyclerView.ViewHolder {
        public ImageView imgThumb, imv_more_artist, ivPin;
        public TextView tvName, tv_count_song;


        public RecyclerViewHolder(View view) {
            super(view);

            tvName = view.findViewById(R.id.txt_artist_title);
            tv_count_song = view.findViewById(R.id.txt_artist_music_count);
            imgThumb = view.findViewById(R.id.img_artist_thumb);
            imv_more_artist = view.findViewById(R.id.imv_more_artist);
            ivPin = view.findViewById(R.id.iv_pin);
        }
    }

    /**
     * Replaces the list reference rather than copying items. notifyDataSetChanged then rebinds
     * every row.
     */
    public final void setListItem(@NonNull ArrayList<Artist> lisAudio) {
        Log.e("setListItem:", "setListItem = " + lisAudio.size());
        this.lstAudio = lisAudio;
        notifyDataSetChanged();
    }

    /**
     * Declares no methods. It serves only as the type of the listener field, which the click code
     * casts to FragmentArtist.
     */
    public interface OnItemArtistClickListener {
    }
}
