/*
 * Lists playlists so the user can pick one to add a song to. The list passed to the constructor is
 * used directly for the row count and row data. onBindViewHolder shows four reserved playlist
 * names as localized labels at a larger text size and all other names as stored. A row tap reports
 * only the row position, so the listener must read the playlist from its own list.
 */
package com.ak41.mp3player.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ak41.mp3player.R;
import com.ak41.mp3player.data.model.Favorite;
import com.ak41.mp3player.listener.OnAddFavoriteClickListener;
import com.ak41.mp3player.utils.ThumbnailUtils;

import java.util.ArrayList;

public final class AddPlaylistSongAdapter extends RecyclerView.Adapter {

    public OnAddFavoriteClickListener mOnItemClickListener;
    public Context context;
    /**
     * Kept as the caller's list reference; changes show after the caller notifies the adapter.
     */
    public ArrayList<Favorite> lstFavorite;

    public AddPlaylistSongAdapter(Context context, ArrayList<Favorite> lstFavorite, OnAddFavoriteClickListener listener) {
        this.mOnItemClickListener = listener;
        this.lstFavorite = lstFavorite;
        this.context = context;
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_playlist_add, parent, false);
        return new RecyclerViewHolder(view);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        RecyclerViewHolder rHolder = (RecyclerViewHolder) holder;
        String name = lstFavorite.get(position).name;

        // GONE removes the more button and its space, unlike INVISIBLE.
        rHolder.btnMore.setVisibility(View.GONE);

        rHolder.tvName.setText(name);
        rHolder.tvName.setTextColor(Color.BLACK);

        // Reserved internal names map to localized labels at size 16; any other name is shown
        // unchanged at size 14. Example: "playlist_last_played" shows the last_played string.
        if(lstFavorite.get(position).name.equals("DEFAULT_FAVORITE")){
            rHolder.tvName.setText(context.getString(R.string.favorite_song));
            rHolder.tvName.setTextSize(16);
        }else if(lstFavorite.get(position).name.equals("playlist_recently_added")){
            rHolder.tvName.setText(context.getString(R.string.recently_added));
            rHolder.tvName.setTextSize(16);
        }else if( lstFavorite.get(position).name.equals("playlist_last_played")){
            rHolder.tvName.setText(context.getString(R.string.last_played));
            rHolder.tvName.setTextSize(16);
        }else if (lstFavorite.get(position).name.equals("playlist_most_played")){
            rHolder.tvName.setText(context.getString(R.string.most_played));
            rHolder.tvName.setTextSize(16);
        }
        else{
            rHolder.tvName.setText(name);
            rHolder.tvName.setTextSize(14);

        }

        // The placeholder is picked by playlist id rather than position, so a playlist keeps the
        // same image when the list order changes.
        rHolder.imgThumb.setImageResource(ThumbnailUtils.getIDThumbSongPosition(lstFavorite.get(position).id));

        rHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    // Sends the position fixed at bind time; the listener resolves it against the
                    // list.
                    mOnItemClickListener.onItemFavoriteClick(position);
                }
            }
        });
    }

    @Override
    public final int getItemCount() {
        return lstFavorite.size();
    }

    public final class RecyclerViewHolder extends RecyclerView.ViewHolder {

        public TextView tvName;
        public ImageView btnMore;
        public View line_space;
        public ImageView imgThumb;

        public RecyclerViewHolder(View view) {
            super(view);

            tvName = view.findViewById(R.id.tv_name);
            btnMore = view.findViewById(R.id.btn_More);
            line_space = view.findViewById(R.id.line_space);
            imgThumb = view.findViewById(R.id.img_thumb);
        }
    }

}
