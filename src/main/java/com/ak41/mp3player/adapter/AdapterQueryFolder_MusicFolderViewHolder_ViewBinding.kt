/*
 * Fills the three lateinit view fields of an AdapterQueryFolder.MusicFolderViewHolder from a song
 * row view as soon as the binding is constructed.
 */
package com.ak41.mp3player.adapter

import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import butterknife.Unbinder
import butterknife.internal.Utils
import com.ak41.mp3player.R
import de.hdodenhof.circleimageview.CircleImageView

class `AdapterQueryFolder$MusicFolderViewHolder_ViewBinding`(target: AdapterQueryFolder.MusicFolderViewHolder, view: View?) : Unbinder {
    // The binding keeps no reference to its holder, so there is nothing to clear
    override fun unbind() {
    }

    /**
     * Each field goes through findRequiredView and then castView, so a missing id or a view of
     * another type throws at once with the field named in the message.
     */
    init {
        target.imgThumb = Utils.castView(Utils.findRequiredView(view, R.id.img_thumb, "field 'imgThumb'"), R.id.img_thumb, "field 'imgThumb'",CircleImageView::class.java)
        target.tvTitle = Utils.castView(Utils.findRequiredView(view, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'",TextView::class.java)
        target.btnMore = Utils.castView(Utils.findRequiredView(view, R.id.btn_more, "field 'btnMore'"), R.id.btn_more, "field 'btnMore'",ImageButton::class.java)
    }
}
