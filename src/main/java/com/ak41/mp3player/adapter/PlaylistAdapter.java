/*
 * Shows each playlist record as a row with a thumbnail, and uses fixed localized labels for four
 * reserved names. Tapping a row opens PlaylistActivity with the playlist's id and name. The more
 * button opens the fragment's dialog. The listener must be a FragmentPlaylist: both click handlers
 * cast it, and they use its last-click time, its dialog and its startActivity. The list starts
 * empty, and the owner fills lstFavorite and notifies the adapter.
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

import androidx.recyclerview.widget.RecyclerView;

import com.ak41.mp3player.R;
import com.ak41.mp3player.data.model.Favorite;
import com.ak41.mp3player.listener.OnFavoriteClickListener;
import com.ak41.mp3player.ui.activity.PlaylistActivity;
import com.ak41.mp3player.ui.fragment.tab_main.playlist.FragmentPlaylist;
import com.ak41.mp3player.utils.ThumbnailUtils;
import com.ak41.mp3player.utils.ViewUtils;

import java.util.ArrayList;
import java.util.Arrays;

public final class PlaylistAdapter extends RecyclerView.Adapter {

    /**
     * Starts empty, so getItemCount returns 0 until the owner adds playlists.
     */
    public ArrayList<Favorite> lstFavorite = new ArrayList<>();
    public OnFavoriteClickListener mOnItemClickListener;
    public Context context;

    public PlaylistAdapter(Context context, OnFavoriteClickListener listener) {
        this.mOnItemClickListener = listener;
        this.context = context;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final RecyclerViewHolder viewHolder = (RecyclerViewHolder) holder;
        Favorite favorite = lstFavorite.get(position);
        String name = favorite.name;


        // The four reserved names each map to a string resource instead of showing raw. In every
        // branch the thumbnail comes from ThumbnailUtils using favorite.id.
        if (name.equals("DEFAULT_FAVORITE")) {
            viewHolder.tvName.setText(context.getString(R.string.favorite_song));
            viewHolder.imgThumb.setImageResource(ThumbnailUtils.getIDThumbSongPosition(favorite.id));

        } else if (lstFavorite.get(position).name.equals("playlist_recently_added")) {
            viewHolder.tvName.setText(context.getString(R.string.recently_added));
            viewHolder.imgThumb.setImageResource(ThumbnailUtils.getIDThumbSongPosition(favorite.id));

        } else if (name.equals("playlist_last_played")) {
            viewHolder.tvName.setText(context.getString(R.string.last_played));
            viewHolder.imgThumb.setImageResource(ThumbnailUtils.getIDThumbSongPosition(favorite.id));

        } else if (name.equals("playlist_most_played")) {
            viewHolder.tvName.setText(context.getString(R.string.most_played));
            viewHolder.imgThumb.setImageResource(ThumbnailUtils.getIDThumbSongPosition(favorite.id));

        } else {
            // Only playlists without a reserved name turn their more button visible in this
            // branch.
            viewHolder.btnMore.setVisibility(View.VISIBLE);
            viewHolder.tvName.setText(name);
            viewHolder.imgThumb.setImageResource(ThumbnailUtils.getIDThumbSongPosition(favorite.id));
        }

        viewHolder.itemView.setOnClickListener(view -> {
            if (!ViewUtils.isDoubleClick()) {
                if (mOnItemClickListener != null) {
                    // The cast requires the listener to be a FragmentPlaylist, otherwise it throws
                    // ClassCastException.
                    FragmentPlaylist playlist = (FragmentPlaylist) mOnItemClickListener;
                    // A second guard uses the fragment's own timestamp. If the last open was at
                    // 5000 ms and a tap comes at 5600 ms, the 600 ms gap is under 1000 and the tap
                    // is ignored; a tap at 6200 ms opens the playlist.
                    if (SystemClock.elapsedRealtime() - playlist.mLastClickTime >= 1000L) {
                        Intent intent = new Intent(playlist.getContext(), PlaylistActivity.class);
                        // PlaylistActivity receives the id under "playlist_id" and the name under
                        // "playlist_name".
                        intent.putExtra("playlist_id", favorite.favorite_id);
                        intent.putExtra("playlist_name", favorite.name);
                        playlist.startActivity(intent);
                        // The time is saved only after a successful open, so ignored taps do not
                        // push the window forward.
                        playlist.mLastClickTime = SystemClock.elapsedRealtime();
                    }
                }
            }
        });

        viewHolder.btnMore.setOnClickListener(view -> {
            if (!ViewUtils.isDoubleClick()) {
                if (mOnItemClickListener != null) {
                    FragmentPlaylist playlist = (FragmentPlaylist) mOnItemClickListener;
                    Log.e("onMoreClick", "position = " + position);
                    // built-in playlists get the fixed variant of the dialog
                    if (!favorite.favorite_id.equals("playlist_recently_added")
                            && !favorite.favorite_id.equals("playlist_last_played")
                            && !favorite.favorite_id.equals("playlist_most_played")
                            && !favorite.favorite_id.equals("DEFAULT_FAVORITE")) {
                        playlist.dialogFavorite.showDialogMoreFixed(position, false, favorite, playlist);
                    } else {
                        playlist.dialogFavorite.showDialogMoreFixed(position, true, favorite, playlist);
                    }
                }
            }
        });

        // Applies the theme colors to the name and the more icon on every bind.
        ViewUtils.updateTextColor(context, Arrays.asList(viewHolder.tvName), Arrays.asList(viewHolder.btnMore));

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_playlist, parent, false);
        return new RecyclerViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return lstFavorite.size();
    }

    public final class RecyclerViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName;
        public ImageView btnMore, imgThumb;

        public RecyclerViewHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tv_name);
            btnMore = view.findViewById(R.id.imv_more);
            imgThumb = view.findViewById(R.id.imv_song);
        }
    }
}
