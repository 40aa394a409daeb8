/*
 * Holds the views of one folder row, inflated from item_folder and looked up once, so an adapter
 * only fills them on each bind.
 */
package com.ak41.mp3player.adapter.viewholder

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ak41.mp3player.R

/**
 * A folder row, built like SongHolder: the item view is inflated without attaching, and its views
 * are looked up once here.
 */
class FolderHolder(val context: Context, inflater: LayoutInflater, parent: ViewGroup) :
    RecyclerView.ViewHolder(inflater.inflate(R.layout.item_folder, parent, false)) {
    /**
     * Inflating with attachToRoot false leaves adding the row to the RecyclerView. The four views
     * are found once, here, and reused for every bind.
     */
    var imgThumb: ImageView = itemView.findViewById(R.id.imgThumb)
    var tvTitle: TextView = itemView.findViewById(R.id.tv_title)
    var tv_count_folder: TextView = itemView.findViewById(R.id.tv_count_folder)
    var btnMore: ImageButton = itemView.findViewById(R.id.btnMore)
}
