/*
 * Shows a read-only alert with a folder's details in place of its more sheet.
 */
package com.ak41.mp3player.ui.fragment.tab_main.folder

import android.app.Dialog
import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.ak41.mp3player.R
import com.ak41.mp3player.data.model.Folder

/**
 * The folder sheet's "properties": the folder's name, path and song count. Opening it closes the
 * sheet.
 */
class DialogPropertiesFolder(private val dialogMore: Dialog?, private val context: Context?, private val folder: Folder) {
    fun show() {
        // With no context nothing happens, and the sheet stays open.
        val context = context ?: return
        dialogMore?.dismiss()
        // The message reads, for example, the path label, ": /Music", a line break, then "12" and
        // the songs label. OK only closes the alert.
        AlertDialog.Builder(context)
            .setTitle(folder.name)
            .setMessage(
                context.getString(R.string.start_folder_path) + ": " + folder.path + "\n" +
                        folder.count + " " + context.getString(R.string.songs)
            )
            .setPositiveButton(R.string.ok, null)
            .show()
    }
}
