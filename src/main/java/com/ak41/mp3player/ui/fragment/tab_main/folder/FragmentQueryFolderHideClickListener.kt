/*
 * Hides a folder: it adds it to the block table, removes row i from the root list with an
 * item-removal animation, closes the option sheet and posts a sticky RefreshListSong(false), which
 * the fragment's onRefresh does not reload on. While "SHOW_TIPS_HIDE" is unset it shows a
 * non-cancelable tips dialog whose button only dismisses it. i must still be the row's current
 * index.
 */
package com.ak41.mp3player.ui.fragment.tab_main.folder

import android.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import com.ak41.mp3player.R
import com.ak41.mp3player.base.BaseFragment
import com.ak41.mp3player.bus.RefreshListSong
import com.ak41.mp3player.data.model.Folder
import org.greenrobot.eventbus.EventBus

class FragmentQueryFolderHideClickListener(
    private val folder: FragmentQueryFolder,
    private val targetFolder: Folder,
    private val i: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        folder.mBlockFolderDao.insertBlockFolder(targetFolder)
        folder.adapterRoot.lstData.removeAt(i)
        folder.adapterRoot.notifyItemRemoved(i)
        // After the removal, rows from i to the end are rebound so their positions match; for
        // example, removing i=2 from 6 rows rebinds positions 2 to 6 over the 5 left.
        folder.adapterRoot.notifyItemRangeChanged(i, folder.adapterRoot.lstData.size)
        folder.dialogMore.dismiss()
        EventBus.getDefault().postSticky(RefreshListSong(false))
        if (!BaseFragment.preferenceUtils.getBoolean("SHOW_TIPS_HIDE")) {
            val addDialog = AlertDialog.Builder(folder.context).create()
            val addView = LayoutInflater.from(folder.context)
                .inflate(R.layout.dialog_tips_hide_album, null)
            addDialog.setView(addView)
            addDialog.setCancelable(false)
            addView.findViewById<View>(R.id.btn_understand_tips).setOnClickListener {
                addDialog.dismiss()
            }
            addDialog.show()
        }
    }
}
