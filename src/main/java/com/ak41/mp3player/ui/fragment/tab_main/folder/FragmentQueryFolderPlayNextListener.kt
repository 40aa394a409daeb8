/*
 * Song-list callback for the play-next option. An empty list gives a toast. With the service
 * running, a copy of the songs is inserted after the current one. Otherwise the list starts
 * playing and the player opens. It uses folder.requireContext, so the fragment must still be
 * attached when loading completes.
 */
package com.ak41.mp3player.ui.fragment.tab_main.folder

import com.ak41.mp3player.R
import com.ak41.mp3player.data.model.Song
import com.ak41.mp3player.service.MusicPlayerService
import com.ak41.mp3player.ui.fragment.tab_main.song.SongListenner
import es.dmoral.toasty.Toasty

class FragmentQueryFolderPlayNextListener(private val folder: FragmentQueryFolder) :
    SongListenner {
    override fun onAudioLoadedSuccessful(listSong: ArrayList<Song>) {
        if (listSong.isEmpty()) {
            Toasty.info(folder.requireContext(), folder.getString(R.string.empty)).show()
        } else {
            val data = ArrayList<Song>()
            data.addAll(listSong)
            if (MusicPlayerService.isServiceRunning) {
                folder.musicPlayerService.addSongToNext(data)
            } else {
                folder.musicPlayerService.playSong(listSong)
                folder.startPlayerActivity()
            }
        }
    }

}
