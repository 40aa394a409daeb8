/*
 * Fills the folder image, name and more-button fields of an
 * AdapterQueryFolder.QueryFolderViewHolder from a folder row view when the binding is constructed.
 */
package com.ak41.mp3player.adapter

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import butterknife.Unbinder
import butterknife.internal.Utils
import com.ak41.mp3player.R

class `AdapterQueryFolder$QueryFolderViewHolder_ViewBinding`(target: AdapterQueryFolder.QueryFolderViewHolder, view: View?) : Unbinder {
    // The binding keeps no reference to its holder, so there is nothing to clear
    override fun unbind() {
    }

    init {
        target.imgFolder = Utils.castView(Utils.findRequiredView(view, R.id.img_folder, "field 'imgFolder'"), R.id.img_folder, "field 'imgFolder'",ImageView::class.java)
        target.tvFolder = Utils.castView(Utils.findRequiredView(view, R.id.tv_folder, "field 'tvFolder'"), R.id.tv_folder, "field 'tvFolder'",TextView::class.java)
        target.btnMore = Utils.castView(Utils.findRequiredView(view, R.id.btn_more, "field 'btnMore'"), R.id.btn_more, "field 'btnMore'",ImageButton::class.java)
    }
}
