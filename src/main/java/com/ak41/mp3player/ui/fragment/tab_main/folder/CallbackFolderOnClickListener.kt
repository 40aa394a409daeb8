/*
 * Separates a folder tap, a more-button tap with the row position, and a song tap, so the host
 * handles each one.
 */
package com.ak41.mp3player.ui.fragment.tab_main.folder

import com.ak41.mp3player.data.model.Folder
import com.ak41.mp3player.data.model.Song

/** FolderAdapter's row taps: a folder, its more button, or a song row. */
interface CallbackFolderOnClickListener {
    fun onFolderClick(folder: Folder)
    fun onFolderMoreClick(folder: Folder, position: Int)
    fun onSongClick(song: Song)
}
