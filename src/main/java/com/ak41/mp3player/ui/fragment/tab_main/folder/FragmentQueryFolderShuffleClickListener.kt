/*
 * Shuffles every track of the target folder after a background load. An empty result gives a
 * toast; otherwise a copy of the list goes to shuffleMusic and the player opens through
 * startPlayerActivity. The option sheet is dismissed immediately, before the load finishes.
 */
package com.ak41.mp3player.ui.fragment.tab_main.folder

import android.view.View
import com.ak41.mp3player.R
import com.ak41.mp3player.data.loader.FolderLoaderTrack
import com.ak41.mp3player.data.model.Folder
import com.ak41.mp3player.data.model.Song
import com.ak41.mp3player.ui.fragment.tab_main.song.SongListenner
import es.dmoral.toasty.Toasty

class FragmentQueryFolderShuffleClickListener(
    private val folder: FragmentQueryFolder,
    private val targetFolder: Folder
) : View.OnClickListener {
    override fun onClick(view: View?) {
        FolderLoaderTrack(folder.requireContext(), targetFolder.path, object : SongListenner {
            override fun onAudioLoadedSuccessful(listSong: ArrayList<Song>) {
                if (listSong.isEmpty()) {
                    Toasty.info(folder.requireContext(), folder.getString(R.string.empty)).show()
                } else {
                    val data = ArrayList<Song>()
                    data.addAll(listSong)
                    folder.musicPlayerService.shuffleMusic(data)
                    folder.startPlayerActivity()
                }
            }
        }).loadInBackground()
        folder.dialogMore.dismiss()
    }
}
