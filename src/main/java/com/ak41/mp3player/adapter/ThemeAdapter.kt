/*
 * Shows a list of Theme items as image tiles and lets the user pick one, marking it with a
 * "selected" overlay instead of a "check" overlay. The list lives in mListUrl and is replaced
 * through updateTheme. A tap clears the old selection, selects the tapped theme, reports it
 * through itemClick, then rebinds every row. The row at position 0 also gets the stored library
 * image file as its tile's background.
 */
package com.ak41.mp3player.adapter

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.ak41.mp3player.R
import com.ak41.mp3player.data.model.Theme
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.simplemobiletools.commons.extensions.baseConfig
import java.io.File

/**
 * itemClick gets the tapped theme and its adapter position, called after the selection has
 * already moved to that theme.
 */
class ThemeAdapter(val itemClick: (Theme, Int) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Read by binding and by each click listener. updateTheme refills this same list in place.
     */
    var mListUrl = arrayListOf<Theme>()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return FolderViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_theme_2, parent, false)
        )
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as FolderViewHolder
        val theme = mListUrl[position]
        with(holder.itemView) {
            // Glide loads whatever theme.id holds, center-cropped, and caches both source and
            // transformed results on disk.
            Glide.with(context)
                .load(theme.id)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .centerCrop()
                .into(findViewById<ImageView>(R.id.imgTheme))

            // Both branches set both overlays, because a recycled view still carries the previous
            // row's visibility.
            if (theme.isSelected) {
                findViewById<ImageView>(R.id.imgThemeCheck).visibility = View.GONE
                findViewById<ImageView>(R.id.imgThemeSelected).visibility = View.VISIBLE
            } else {
                findViewById<ImageView>(R.id.imgThemeCheck).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.imgThemeSelected).visibility = View.GONE
            }


            // The steps run in this order so the callback already sees the new selection. find
            // clears only the first selected item. With no selected item it returns null and ?.
            // skips the step. notifyDataSetChanged then redraws the old row's overlays too.
            findViewById<ImageView>(R.id.imgTheme).setOnClickListener {
                mListUrl.find { item -> item.isSelected }.apply {
                    this?.isSelected = false
                }
                theme.isSelected = true
                itemClick(theme, holder.adapterPosition)
                notifyDataSetChanged()
            }
            // Only the first row shows the user's library image. A missing or unreadable file is
            // printed and skipped, which leaves the Glide image alone.
            if (holder.adapterPosition == 0) {
                if (context.baseConfig.backgroundImageLibrary.isNotEmpty()) {
                    try {
                        val imageUri = Uri.fromFile(
                            File(
                                context.baseConfig.backgroundImageLibrary
                            )
                        )
                        // createFromStream returns null when the stream cannot be decoded, which
                        // clears the background.
                        val drawable = Drawable.createFromStream(
                            context.contentResolver.openInputStream(imageUri),
                            imageUri.toString()
                        )

                        findViewById<ImageView>(R.id.imgTheme).background = drawable
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateTheme(listUrl: ArrayList<Theme>) {
        // The elements are copied, but the Theme objects are shared, so selection flags set here
        // are visible in the caller's objects.
        this.mListUrl.clear()
        this.mListUrl.addAll(listUrl)
        notifyDataSetChanged()
    }


    override fun getItemCount(): Int {
        return mListUrl.size
    }


    inner class FolderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
