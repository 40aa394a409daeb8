/*
 * Lists playlists as rows with a name and a thumbnail, and lets the user reorder them by dragging
 * a handle. Four built-in favorite_id values take a localized name from string resources, while
 * any other playlist shows its own name. Every row gets its thumbnail from ThumbnailUtils by the
 * item's id. Dragging runs through an ItemTouchHelper the caller assigns to itemTouchHelper; while
 * that is null, touching the handle starts nothing but still consumes the event.
 */
package com.ak41.mp3player.adapter

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.ak41.mp3player.R
import com.ak41.mp3player.data.model.Favorite
import com.ak41.mp3player.utils.ThumbnailUtils
import kotlinx.android.synthetic.main.item_list_playlist_arrangement.view.*

class ArrangementPlaylistAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Playlists in display order, read directly by adapter position when binding.
    var listPlaylist: ArrayList<Favorite> = arrayListOf<Favorite>()
    // Must be set before a drag can start; while it is null, touches on the handle start nothing.
    var itemTouchHelper: ItemTouchHelper? = null

    // Callbacks for a row moved from one position to another, and for the end of a drag.
    interface ItemTouchListener {
        fun onItemMove(fromPosition: Int, toPosition: Int)

        fun onDragFinish()
    }

    inner class ArrangementViewHolder(view: View) :
        RecyclerView.ViewHolder(view)


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_list_playlist_arrangement, parent, false)
        return ArrangementViewHolder(view)
    }

    override fun getItemCount(): Int {
        return listPlaylist.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder as ArrangementViewHolder
        val item = listPlaylist[position]
        with(view.itemView) {
            // Built-in playlists are recognized by fixed favorite_id strings, matched exactly and
            // case-sensitively, and are named from resources so their titles follow the app
            // language.
            if (item.favorite_id == "DEFAULT_FAVORITE") {
                (view.itemView.txtNamePlaylist as TextView).text =
                    this.context.getString(R.string.favorite_song)
                (view.itemView.imgPlaylist as ImageView).setImageResource(ThumbnailUtils.getIDThumbSongPosition(item.id))
                Log.e("hnv1234", "onBindViewHolder2: ${item.index}")
            } else if (item.favorite_id == "playlist_recently_added") {
                view.itemView.txtNamePlaylist.text =
                    this.context.getString(R.string.recently_added)
                view.itemView.imgPlaylist.setImageResource(ThumbnailUtils.getIDThumbSongPosition(item.id))

            } else if (item.favorite_id == "playlist_last_played") {
                view.itemView.txtNamePlaylist.text = this.context.getString(R.string.last_played)
                view.itemView.imgPlaylist.setImageResource(ThumbnailUtils.getIDThumbSongPosition(item.id))

            } else if (item.favorite_id == "playlist_most_played") {
                view.itemView.txtNamePlaylist.text = this.context.getString(R.string.most_played)
                view.itemView.imgPlaylist.setImageResource(ThumbnailUtils.getIDThumbSongPosition(item.id))

            } else {
                view.itemView.txtNamePlaylist.text = item.name
                view.itemView.imgPlaylist.setImageResource(ThumbnailUtils.getIDThumbSongPosition(item.id))
            }
            // Touching the handle starts dragging this row
            view.itemView.imgMove.setOnTouchListener { _, event ->
                itemTouchHelper?.startDrag(view)
                // Returning true consumes every touch on the handle, so these events stop here.
                // startDrag is called for each event, including the first press.
                true
            }
        }
    }

}
