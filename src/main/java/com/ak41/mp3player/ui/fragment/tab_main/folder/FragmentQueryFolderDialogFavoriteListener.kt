/*
 * Adapts DialogFavorite callbacks for the folder fragment. Only creating a playlist from the
 * dialog does anything, reopening folder.dialogFavorite's add-song dialog for the song with a
 * false flag. That needs the lateinit dialogFavorite to be set. The other callbacks are empty.
 */
package com.ak41.mp3player.ui.fragment.tab_main.folder

import com.ak41.mp3player.data.model.Favorite
import com.ak41.mp3player.data.model.Song
import com.ak41.mp3player.ui.dialog.DialogFavoriteListener

class FragmentQueryFolderDialogFavoriteListener(private val folder: FragmentQueryFolder) :
    DialogFavoriteListener {
    override fun onCreateNewPlaylist(fav: Favorite) {

    }

    override fun onUpdatePlaylist(position: Int, favoriteUpdate: Favorite) {
    }

    override fun deletePlaylistDone(position: Int) {

    }

    override fun onCreatePlaylistFromDialog(song: Song) {
        folder.dialogFavorite.showDialogAddSong(song, false)
    }
}
