/*
 * Adds every track of the target folder to the play queue after a background load. The
 * service-running check comes before the emptiness check, so with no service the user gets the
 * "play a song" toast even for an empty folder. The songs are copied into a new list before
 * addToQueue. The option sheet is dismissed as soon as loading starts.
 */
package com.ak41.mp3player.ui.fragment.tab_main.folder

import android.view.View
import com.ak41.mp3player.R
import com.ak41.mp3player.data.loader.FolderLoaderTrack
import com.ak41.mp3player.data.model.Folder
import com.ak41.mp3player.data.model.Song
import com.ak41.mp3player.service.MusicPlayerService
import com.ak41.mp3player.ui.fragment.tab_main.song.SongListenner
import es.dmoral.toasty.Toasty

class FragmentQueryFolderQueueClickListener(
    private val folder: FragmentQueryFolder,
    private val targetFolder: Folder
) : View.OnClickListener {
    override fun onClick(view: View?) {
        FolderLoaderTrack(folder.requireContext(), targetFolder.path, object : SongListenner {
            override fun onAudioLoadedSuccessful(listSong: ArrayList<Song>) {
                if (!MusicPlayerService.isServiceRunning) {
                    Toasty.info(folder.requireContext(), folder.getString(R.string.play_song)).show()
                } else {
                    if (listSong.isEmpty()) {
                        Toasty.info(folder.requireContext(), folder.getString(R.string.empty)).show()
                    } else {
                        val data = ArrayList<Song>()
                        data.addAll(listSong)
                        folder.musicPlayerService.addToQueue(data)
                    }
                }
            }
        }).loadInBackground()
        folder.dialogMore.dismiss()
    }
}
