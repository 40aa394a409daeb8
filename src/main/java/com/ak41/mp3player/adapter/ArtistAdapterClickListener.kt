/*
 * Click handler that starts loading the songs of targetFolder with a FolderLoaderTrack, then
 * closes the fragment's dialogMore.
 */
package com.ak41.mp3player.adapter

import android.view.View
import com.ak41.mp3player.data.loader.FolderLoaderTrack
import com.ak41.mp3player.data.model.Folder
import com.ak41.mp3player.ui.fragment.tab_main.folder.FragmentQueryFolder
import com.ak41.mp3player.ui.fragment.tab_main.folder.FragmentQueryFolderPlayNextListener

/**
 * "Play next" of the folder dialog (classId 1, the only one in use): loads the folder's songs and
 * hands them to FragmentQueryFolderPlayNextListener, which puts them after the current song or
 * starts them. The dialog closes at once, before the songs arrive.
 */
class ArtistAdapterClickListener(
    private val folder: FragmentQueryFolder,
    private val targetFolder: Folder,
    private val classId: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // The songs go to the FragmentQueryFolderPlayNextListener made for this fragment, not back
        // to this handler. requireContext throws if the fragment is detached.
        FolderLoaderTrack(folder.requireContext(), targetFolder.path, FragmentQueryFolderPlayNextListener(folder))
            .loadInBackground()
        folder.dialogMore.dismiss()
    }
}
