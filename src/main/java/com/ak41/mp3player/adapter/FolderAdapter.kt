/*
 * Shows either folders or songs in one RecyclerView, and the whole list takes a single row type:
 * folder rows while listFolder has entries, song rows otherwise. onCreateViewHolder builds a
 * FolderHolder or SongHolder for that type, and onBindViewHolder fills it by position from the
 * matching list and forwards taps to the listener. The caller assigns listFolder and listSong
 * directly, and the adapter never calls notify on its own, so the caller must refresh it after
 * changing them.
 */
package com.ak41.mp3player.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ak41.mp3player.R
import com.ak41.mp3player.adapter.viewholder.FolderHolder
import com.ak41.mp3player.adapter.viewholder.SongHolder
import com.ak41.mp3player.data.model.Folder
import com.ak41.mp3player.data.model.Song
import com.ak41.mp3player.ui.fragment.tab_main.folder.CallbackFolderOnClickListener
import com.ak41.mp3player.utils.AppUtils
import com.ak41.mp3player.utils.ArtworkUtils
import com.ak41.mp3player.utils.ThumbnailUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

class FolderAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    val context: Context
    /**
     * Nullable; when it is null, taps on rows and on the more button do nothing.
     */
    val listener: CallbackFolderOnClickListener?

    var listFolder: ArrayList<Folder> = ArrayList()
    var listSong: ArrayList<Song> = ArrayList()

    constructor(
        context: Context,
        listener: CallbackFolderOnClickListener?
    ) : super() {
        this.context = context
        this.listener = listener
    }

    // 0 = folder rows, 1 = song rows
    override fun getItemViewType(position: Int): Int {
        // The result ignores position: one folder in listFolder makes every row a folder row, and
        // an empty listFolder makes every row a song row.
        return if (listFolder.size > 0) 0 else 1
    }

    override fun onCreateViewHolder(viewgroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(viewgroup.context)
        return if (viewType == 0) {
            // Holders get the adapter's context, while the inflater comes from the parent's
            // context.
            FolderHolder(context, inflater, viewgroup)
        } else {
            SongHolder(context, inflater, viewgroup)
        };
    }

    override fun getItemCount(): Int {
        return listFolder.size + listSong.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is FolderHolder) {
            val folder = listFolder.get(position)
            // Folder names are matched against the localized internal and external labels; if
            // holder.context is null, neither label matches.
            if (folder.name.equals(holder.context?.getString(R.string.internal)))
                holder.imgThumb.setImageResource(R.drawable.ic_folder22)
            else if (folder.name.equals(holder.context?.getString(R.string.external)))
                holder.imgThumb.setImageResource(R.drawable.ic_folder22)
            else
                holder.imgThumb.setImageResource(R.drawable.ic_folder22)

            holder.tvTitle.setText(folder.name)
            // For example, a count of 12 gives "12 " followed by the localized word for songs.
            holder.tv_count_folder.setText(folder.count.toString() + " " + holder.context?.getString(R.string.songs))
            holder.itemView.setOnClickListener {
                // The folder is read from listFolder when the tap happens, not when the row is
                // bound, so it reflects the list at click time.
                this.listener?.onFolderClick(this.listFolder.get(position));
            }
            holder.btnMore.setOnClickListener {
                this.listener?.onFolderMoreClick(this.listFolder.get(position), position);
            }

        } else if (holder is SongHolder) {
            val song = listSong.get(position)
            song?.run {
                holder.context?.run {
                    // The artwork URI comes from the album id, and the placeholder is picked at
                    // random on each bind; DiskCacheStrategy.ALL caches both the source and the
                    // transformed image.
                    Glide.with(this)
                        .load(ArtworkUtils.uri(song.albumId))
                        .placeholder(ThumbnailUtils.getIDThumbSongRandom())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.imgThumb)
                }
                holder.tvTitle.setText(song?.title)
                val duration =
                    song?.duration?.let { AppUtils.convertDuration(it.toLong()) } ?: holder.context?.getString(R.string.unknow)
                val artist = song?.artist ?: holder.context?.getString(R.string.unknow)
                holder.tvDuration.setText("$duration - $artist")
            }

            // Song rows here offer no overflow menu.
            holder.btnMore.setVisibility(View.GONE)

            holder.itemView.setOnClickListener {
                listener?.let {
                    listSong.get(position)?.run {
                        it.onSongClick(this)
                    }
                }
            }
        }
    }
}
