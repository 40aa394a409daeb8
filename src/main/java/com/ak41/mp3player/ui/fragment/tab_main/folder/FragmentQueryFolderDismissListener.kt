/*
 * Shared single-instance dialog button handler that only dismisses the dialog it belongs to.
 */
package com.ak41.mp3player.ui.fragment.tab_main.folder

import android.content.DialogInterface

object FragmentQueryFolderDismissListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
