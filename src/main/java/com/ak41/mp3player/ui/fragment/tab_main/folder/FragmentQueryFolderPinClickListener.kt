/*
 * Toggles a folder's pin state in the pin table and re-reads the pinned list. When the breadcrumb
 * has exactly one entry (the root view), it removes that entry, clears listFolder and reruns
 * loadFirst, which rebuilds the root list with the updated pins. It always closes the option
 * sheet.
 */
package com.ak41.mp3player.ui.fragment.tab_main.folder

import android.view.View
import com.ak41.mp3player.data.model.Folder

class FragmentQueryFolderPinClickListener(
    private val folder: FragmentQueryFolder,
    private val pinFolder: Folder
) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (folder.mPinFolderDao.isPinFolder(pinFolder)) {
            folder.mPinFolderDao.deletePinFolder(pinFolder)
        } else {
            folder.mPinFolderDao.insertPinFolder(pinFolder)
        }
        folder.reloadDbPin()

        if (folder.mAdapterQuickFolder.itemCount == 1) {
            folder.mAdapterQuickFolder.lstQuickFolder.removeAt(folder.mAdapterQuickFolder.lstQuickFolder.size - 1)
            folder.mAdapterQuickFolder.notifyDataSetChanged()
            folder.listFolder.clear()
            folder.loadFirst()
        }
        folder.dialogMore.dismiss()
    }
}
