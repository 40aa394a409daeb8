/*
 * Deletes a song's file when its dialog button is pressed, and on success removes its MediaStore
 * row, drops it from the fragment's adapter and lstAudio, records it in mSongDelete and calls
 * BaseApplication.notificationDeleteFile. When a plain delete fails it retries on the canonical
 * file and counts success only if the file no longer exists. A missing file gives a not-found
 * toast. In every branch the method ends by deleting the MediaStore row whose path equals the song
 * path.
 */
package com.ak41.mp3player.ui.fragment.tab_main.folder

import android.content.DialogInterface
import android.net.Uri
import android.provider.MediaStore
import android.util.Log
import com.ak41.mp3player.R
import com.ak41.mp3player.base.BaseApplication
import com.ak41.mp3player.data.model.Song
import java.io.File
import java.io.IOException
import es.dmoral.toasty.Toasty

class FragmentQueryFolderDeleteSongListener(
    private val folder: FragmentQueryFolder,
    private val
    song: Song
) :
    DialogInterface.OnClickListener {
    /**
     * The dialog and which-button arguments are not used; only the stored song drives the work.
     */
    override fun onClick(dialog: DialogInterface?, which: Int) {
        val file = File(song.mSongPath)
        if (file.exists()) {
            if (file.delete()) {
                // DATA "=?" with the song path selects the media row for exactly this file.
                val where: String = MediaStore.MediaColumns.DATA + "=?"
                val selectionArgs =
                    arrayOf(song.mSongPath)
                val contentUri: Uri = MediaStore.Audio.Media.getContentUriForPath(song.mSongPath)
                folder.requireContext().contentResolver.delete(contentUri, where, selectionArgs)
                // Context.deleteFile removes a file with this name from the app's private files
                // directory.
                folder.requireContext().deleteFile(file.name)
                Toasty.success(
                    folder.requireContext(),
                    folder.requireContext().getString(R.string.delete_file_successfull)
                ).show()
                folder.runLayoutAnimation()
                folder.adapterRoot.removeSong(song)
                folder.lstAudio.remove(song)
                // Recording the song here lets the fragment's sticky onDeleteSong recognise it by
                // identity and skip a reload.
                folder.mSongDelete = song
                BaseApplication.notificationDeleteFile(song)
            } else {
                try {
                    // The result of this delete is ignored, and the exists check below decides
                    // success. An IOException from resolving the canonical file leads to the error
                    // toast.
                    file.canonicalFile.delete()
                    if (!file.exists()) {
                        val contentUri: Uri =
                            MediaStore.Audio.Media.getContentUriForPath(song.mSongPath)
                        val where = MediaStore.MediaColumns.DATA + "=?"
                        val selectionArgs = arrayOf(song.mSongPath)
                        folder.requireContext().contentResolver.delete(
                            contentUri,
                            where,
                            selectionArgs
                        )
                        folder.requireContext().deleteFile(file.name)
                        Toasty.success(
                            folder.requireContext(),
                            folder.requireContext().getString(R.string.delete_file_successfull)
                        ).show()
                        folder.runLayoutAnimation()
                        folder.adapterRoot.removeSong(song)
                        folder.lstAudio.remove(song)
                        folder.mSongDelete = song
                        BaseApplication.notificationDeleteFile(song)
                    }
                } catch (e: IOException) {
                    Log.e("Exeption", e.message.toString())
                    Toasty.error(
                        folder.requireContext(),
                        folder.requireContext().getString(R.string.cant_delete_file)
                    ).show()
                    e.printStackTrace()
                }
            }
        } else {
            Toasty.error(
                folder.requireContext(),
                folder.requireContext().getString(R.string.txt_file_not_found)
            ).show()
        }
        // Runs after every branch, including a missing file or a failed delete.
        val where: String = MediaStore.MediaColumns.DATA + "=?"
        val selectionArgs =
            arrayOf(song.mSongPath)
        val contentUri: Uri = MediaStore.Audio.Media.getContentUriForPath(song.mSongPath)
        folder.requireContext().contentResolver.delete(contentUri, where, selectionArgs)
    }
}
