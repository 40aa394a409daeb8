/*
 * Lists songs as rows that show either a selection checkbox or an overflow button, and either a
 * thumbnail or a drag handle, fixed per adapter by isShowCheckBox and isArrangement. lstAudio
 * holds the bound rows. lstAudioOld holds songs, matched by mSongPath, whose rows are dimmed and
 * cannot be toggled. itemIndex marks the song whose row gets accent colours and a spinning
 * thumbnail. updateList, removeAt, setItemIndex and setListSelectedAll each notify the
 * RecyclerView. The caller must assign itemTouchHelper before the drag handle can start a drag.
 */
package com.ak41.mp3player.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.ak41.mp3player.R
import com.ak41.mp3player.data.model.Song
import com.ak41.mp3player.listener.OnItemSongClickListener
import com.ak41.mp3player.utils.AppUtils
import com.ak41.mp3player.utils.ArtworkUtils
import com.ak41.mp3player.utils.ThumbnailUtils
import com.ak41.mp3player.utils.ViewUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.simplemobiletools.commons.extensions.baseConfig

class SongLightAdapter(
    var context: Context,
    var mOnItemClickListener: OnItemSongClickListener?,
    var isShowCheckBox: Boolean,
    var isArrangement: Boolean=false
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * updateList replaces the contents in place, so this stays the same ArrayList instance.
     */
    var lstAudio: ArrayList<Song> = ArrayList()
    /**
     * Each entry's mSongPath is dereferenced with !! in checkSong, setListSelectedAll and
     * getPositionFromName's comparisons, so every entry must have a path.
     */
    var lstAudioOld: ArrayList<Song> = ArrayList()
    /**
     * Change it only through setItemIndex, which rebinds every row.
     */
    var itemIndex: Song? = null
        private set
    /**
     * While this is null, touching the drag handle starts no drag.
     */
    var itemTouchHelper: ItemTouchHelper? = null
    /**
     * Assigned only when a row matching itemIndex is bound; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var rotate: RotateAnimation

    fun updateList(list: ArrayList<Song>) {
        this.lstAudio.clear()
        this.lstAudio.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(group: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        val view: View = LayoutInflater.from(group.context).inflate(R.layout.item_song_light, group, false)
        return RecyclerViewHolder(view)
    }

    override fun getItemCount(): Int = lstAudio.size

    @SuppressLint("ResourceAsColor")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, @SuppressLint("RecyclerView") position: Int) {
        (holder as RecyclerViewHolder).run {
            val song = lstAudio.get(position)
            tvName.setText(song.title)
            val duration =
                if (lstAudio.get(position).duration != null) AppUtils.convertDuration(lstAudio.get(position).duration!!.toLong()) else context.getString(
                    R.string.unknow
                )
            val artist = if (lstAudio.get(position).artist != null) lstAudio.get(position).artist else context.getString(R.string.unknow)
            tv_duration.setText("$duration - $artist")
            Glide.with(context)
                .load(ArtworkUtils.uri(song.albumId))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontTransform()
                .placeholder(ThumbnailUtils.getIDThumbSongPosition(position))
                .into(imgThumb)

            itemView.setOnClickListener {
                // Rows in lstAudioOld ignore taps. Otherwise a tap toggles isSelected, reports the
                // list with the index that indexOf finds for the song, then syncs the checkbox.
                if (!checkSong(lstAudio.get(position))) {
                    song.isSelected = !song.isSelected
                    mOnItemClickListener?.onItemSongClick(lstAudio, lstAudio.indexOf(song))
                    cbSong.setChecked(song.isSelected)
                }
            }
            // Holders are recycled, so the checkbox and the alpha below are reset on every bind.
            cbSong.setChecked(song.isSelected)

            if (checkSong(song)) {
                itemView.setAlpha(0.4f)
            } else {
                itemView.setAlpha(1f)
            }

            btnMore.setOnClickListener(View.OnClickListener {
                // isDoubleClick filters rapid repeated taps on the more button.
                if (!ViewUtils.isDoubleClick())
                    mOnItemClickListener?.onMoreClick(song, position, it)
            })

            // The elvis branch runs when itemIndex is null and also when its mSongPath is null,
            // because the inner run then yields null. A matching path takes the accent branch, and
            // any other path takes the default branch.
            itemIndex?.run {
                this.mSongPath?.run {
                    if (this.equals(song.mSongPath)) {
                        tvName.setTextColor(Color.parseColor("#f50857"));
                        tv_duration.setTextColor(Color.parseColor("#d60181"));

                        // Spins a full turn around the view's centre (0.5, 0.5 relative to
                        // itself), one turn per 15000 ms, repeating forever.
                        rotate = RotateAnimation(
                            0f,
                            360f,
                            Animation.RELATIVE_TO_SELF,
                            0.5f,
                            Animation.RELATIVE_TO_SELF,
                            0.5f
                        ).apply {
                            this.duration = 15000
                            repeatCount = Animation.INFINITE
                        };
                        imgThumb.startAnimation(rotate)
                    } else {
                        // A backgroundInApp other than -1 means a custom background, so the
                        // checkbox is tinted white in both states; otherwise it uses the theme
                        // text colour.
                        if (context.baseConfig.backgroundInApp != -1) {
                            cbSong.setButtonTintList(
                                ColorStateList(
                                    arrayOf(
                                        intArrayOf(-android.R.attr.state_checked),
                                        intArrayOf(android.R.attr.state_checked)
                                    ), intArrayOf(android.graphics.Color.WHITE, android.graphics.Color.WHITE)
                                )
                            )
                        } else {
                            cbSong.setButtonTintList(
                                ColorStateList(
                                    arrayOf(
                                        intArrayOf(-android.R.attr.state_checked),
                                        intArrayOf(android.R.attr.state_checked)
                                    ),
                                    intArrayOf(context.baseConfig.textColor, context.baseConfig.textColor)
                                )
                            )
                        }
                        ViewUtils.updateTextColor(context, listOf(tvName, tv_duration), listOf(btnMore, imvArrangement))
                        // A recycled holder that last showed the highlighted song would keep
                        // spinning without this call.
                        imgThumb.clearAnimation()
                    }
                }
            } ?: run {
                if (context.baseConfig.backgroundInApp != -1) {
                    cbSong.setButtonTintList(
                        ColorStateList(
                            arrayOf(
                                intArrayOf(-android.R.attr.state_checked),
                                intArrayOf(android.R.attr.state_checked)
                            ), intArrayOf(android.graphics.Color.WHITE, android.graphics.Color.WHITE)
                        )
                    )
                } else {
                    cbSong.setButtonTintList(
                        ColorStateList(
                            arrayOf(
                                intArrayOf(-android.R.attr.state_checked),
                                intArrayOf(android.R.attr.state_checked)
                            ),
                            intArrayOf(context.baseConfig.textColor, context.baseConfig.textColor)
                        )
                    )
                }
                ViewUtils.updateTextColor(context, listOf(tvName, tv_duration), listOf(imvArrangement,btnMore))
            }

            // Any touch on the handle starts a drag. Returning false leaves the event unconsumed.
            imvArrangement.setOnTouchListener { view: View, event: MotionEvent ->
                "aaaaaa: ${event.action}"
                itemTouchHelper?.startDrag(this)
                false
            }
        }
    }

    /**
     * Rows after the removed one are also rebound, because their click handlers captured their old
     * positions.
     */
    fun removeAt(position: Int) {
        lstAudio.removeAt(position)
        notifyItemRemoved(position)
        notifyItemRangeChanged(position, lstAudio.size)
    }

    /**
     * Linear search by path that returns 0 when nothing matches, so a miss looks like a match on
     * the first row. For paths [a, b, c], c gives 2 and d gives 0.
     */
    fun getPositionFromName(song: Song): Int {
        var position = 0
        for (i in 0 until lstAudio.size) {
            if (lstAudio.get(i).mSongPath!!.equals(song.mSongPath)) {
                position = i
                break
            }
        }
        return position
    }

    /**
     * Every row is rebound because the old and the new highlighted rows can be anywhere in the
     * list.
     */
    fun setItemIndex(item: Song?) {
        this.itemIndex = item
        notifyDataSetChanged()
    }

    /**
     * Returns a new list of the selected songs, kept in lstAudio order.
     */
    fun getListSongsSelected(): java.util.ArrayList<Song> {
        val listSongsSelected: java.util.ArrayList<Song> = java.util.ArrayList()
        val iterator = lstAudio.iterator()
        while (iterator.hasNext()) {
            val song = iterator.next()
            if (song.isSelected) listSongsSelected.add(song)
        }
        return listSongsSelected
    }

    /**
     * First sets every song to the flag, then forces true for songs found in lstAudioOld. So
     * calling setListSelectedAll(false) still leaves those songs selected.
     */
    fun setListSelectedAll(isSelected: Boolean) {
        val iterator = lstAudio.iterator()
        while (iterator.hasNext()) {
            iterator.next().isSelected = isSelected
        }

        val iterator1 = lstAudio.iterator()
        while (iterator1.hasNext()) {
            val song = iterator1.next()
            for (songOld in lstAudioOld) {
                if (songOld.mSongPath!!.equals(song.mSongPath)) {
                    song.isSelected = true
                    break
                }
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Returns true when any entry of lstAudioOld has the same mSongPath as the song.
     */
    fun checkSong(song: Song): Boolean {
        for (songOld in lstAudioOld) {
            if (songOld.mSongPath!!.equals(song.mSongPath)) return true
        }
        return false
    }

    /**
     * Declared inner so it can read the adapter's isShowCheckBox and isArrangement.
     */
    inner class RecyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvName: TextView = itemView.findViewById(R.id.tv_artist)
        var tv_duration: TextView = itemView.findViewById(R.id.tv_duration)
        var imgThumb: ImageView = itemView.findViewById(R.id.img_thumb)
        var imvArrangement: ImageView = itemView.findViewById(R.id.imv_arrangement)
        var btnMore: ImageView = itemView.findViewById(R.id.btn_more)
        var cbSong: CheckBox = itemView.findViewById(R.id.cb_song)

        init {
            // Visibility is set once when the holder is created, so later changes to the flags
            // reach only newly created holders. INVISIBLE keeps btnMore's space in the layout,
            // while GONE removes it.
            if (isShowCheckBox) {
                cbSong.visibility = View.VISIBLE
                btnMore.visibility = View.INVISIBLE
            } else {
                btnMore.visibility = View.VISIBLE
                cbSong.visibility = View.GONE
            }
            if (isArrangement) {
                imvArrangement.visibility = View.VISIBLE
                imgThumb.visibility = View.GONE
            } else {
                imgThumb.visibility = View.VISIBLE
                imvArrangement.visibility = View.GONE
            }
        }
    }
}
