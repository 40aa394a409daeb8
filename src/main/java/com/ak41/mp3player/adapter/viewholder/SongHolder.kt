package com.ak41.mp3player.adapter.viewholder

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ak41.mp3player.R
import com.google.android.material.imageview.ShapeableImageView

/**
 * The item view is inflated without attaching, since RecyclerView attaches it. Views are looked up
 * once here rather than on every bind.
 */
class SongHolder(val context: Context, inflater: LayoutInflater, parent: ViewGroup) :
    RecyclerView.ViewHolder(inflater.inflate(R.layout.item_song, parent, false)) {
    var imgThumb: ShapeableImageView = itemView.findViewById(R.id.iv_thumb)
    var tvTitle: TextView  = itemView.findViewById(R.id.tv_name_song)
    var tvDuration: TextView  = itemView.findViewById(R.id.tv_duration)
    var btnMore: ImageButton  = itemView.findViewById(R.id.btnMore)
}
