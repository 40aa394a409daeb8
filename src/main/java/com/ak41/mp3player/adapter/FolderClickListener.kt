/*
 * Handles a tap on a folder in one of two ways, chosen by the viewType given at construction. With
 * 0 the adapter is an AdapterQueryFolder whose listener is a FragmentQueryFolder: the folder
 * becomes current, the quick folder path is rebuilt or extended, and the fragment scans the
 * folder. Any other value treats the adapter as a FolderSelectedFrg, toggles the folder's pin and
 * then closes that screen's dialog.
 */
package com.ak41.mp3player.adapter

import android.text.TextUtils
import android.util.Log
import android.view.View
import com.ak41.mp3player.data.model.Folder
import com.ak41.mp3player.ui.fragment.tab_main.folder.FolderSelectedFrg
import com.ak41.mp3player.ui.fragment.tab_main.folder.FragmentQueryFolder
import java.io.File

class FolderClickListener(private val adapter: Any, private val folder: Folder, private val viewType: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        // adapter is typed Any, so each branch casts it to the class that matches viewType, and a
        // mismatched pair throws ClassCastException.
        when (viewType) {
            0 -> {
                val adapter = adapter as AdapterQueryFolder
                val folder = folder
                val fragment = adapter.listener as FragmentQueryFolder

                Log.e("Folder", folder.path)

                val pin = fragment.mPinFolderDao.isPinFolder(folder)

                fragment.currentFolder = folder
                // Folder rows in the fragment's adapterRoot show their more button from now on.
                fragment.adapterRoot.showMoreFolder = true

                if (pin) {
                    // Rebuild the quick path from every readable parent of the pinned folder
                    val mAdapterQuickFolder = fragment.mAdapterQuickFolder
                    mAdapterQuickFolder.lstQuickFolder.clear()
                    // For /storage/Music the split gives "", storage and Music. The empty part is
                    // skipped, and pathRoot grows to storage/ and then storage/Music/, with each
                    // entry added only if that directory exists and is readable.
                    val paths = folder.path.split("/")
                    val pathRoot = StringBuilder()

                    for (i in paths.indices) {
                        if (!TextUtils.isEmpty(paths[i])) {
                            pathRoot.append(paths[i])
                            pathRoot.append("/")
                            val directory = File(pathRoot.toString())
                            if (directory.exists() && directory.canRead()) {
                                mAdapterQuickFolder.lstQuickFolder.add(Folder(paths[i], 0, pathRoot.toString(), 0))
                            }
                        }
                    }
                    mAdapterQuickFolder.notifyDataSetChanged()
                } else {
                    val mAdapterQuickFolder = fragment.mAdapterQuickFolder
                    // A folder that is not pinned is appended without clearing, so the quick path
                    // grows by one entry for each opened folder.
                    mAdapterQuickFolder.lstQuickFolder.add(folder)
                    mAdapterQuickFolder.notifyDataSetChanged()
                }
                // Scanning runs only after the quick path has been updated.
                fragment.scanFolder(folder)
            }

            else -> {
                val adapter = adapter as FolderSelectedFrg
                val folder = folder

                // Flips the pin: a pinned folder is deleted from the pin store and any other
                // folder is inserted. Nothing changes when mPinFolderDao is null, but the dialog
                // is still dismissed.
                if (adapter.mPinFolderDao != null) {
                    if (adapter.mPinFolderDao!!.isPinFolder(folder)) {
                        adapter.mPinFolderDao?.deletePinFolder(folder)
                    } else {
                        adapter.mPinFolderDao?.insertPinFolder(folder)
                    }
                }
                if (adapter.dialogMore != null) {
                    adapter.dialogMore!!.dismiss()
                }
            }
        }
    }


}
