/*
 * Plays every track of the target folder: FolderLoaderTrack loads them in the background, then the
 * callback starts playback and opens the player, or shows an "empty" toast when none are found.
 * The option sheet is dismissed right after the load starts, before the callback runs.
 */
package com.ak41.mp3player.ui.fragment.tab_main.folder

import android.view.View
import com.ak41.mp3player.R
import com.ak41.mp3player.data.loader.FolderLoaderTrack
import com.ak41.mp3player.data.model.Folder
import com.ak41.mp3player.data.model.Song
import com.ak41.mp3player.ui.fragment.tab_main.song.SongListenner
import es.dmoral.toasty.Toasty

class FragmentQueryFolderPlayClickListener(
    private val folder: FragmentQueryFolder,
    private val targetFolder: Folder
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // The callback calls requireContext, so the fragment must still be attached when loading
        // finishes, or it throws IllegalStateException.
        FolderLoaderTrack(folder.requireContext(), targetFolder.path, object : SongListenner {
            override fun onAudioLoadedSuccessful(listSong: ArrayList<Song>) {
                if (listSong.isEmpty()) {
                    Toasty.info(folder.requireContext(), folder.getString(R.string.empty)).show()
                } else {
                    folder.musicPlayerService.playSong(listSong)
                    folder.startPlayerActivity()
                }
            }
        }).loadInBackground()
        folder.dialogMore.dismiss()
    }
}
