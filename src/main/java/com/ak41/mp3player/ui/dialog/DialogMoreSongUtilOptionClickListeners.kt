/*
 * Each listener takes the fragment and the song of the row whose sheet was opened, and reaches the
 * fragment's service, sheet and dialogs through that fragment. The fragment must therefore have
 * its service bound and dialogMore built before a tap. The song itself is never changed here; each
 * listener hands it on to the service, to a dialog or to the ringtone editor.
 */
package com.ak41.mp3player.ui.dialog

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.ak41.mp3player.R
import com.ak41.mp3player.data.model.Song
import com.ak41.mp3player.service.MusicPlayerService
import com.ak41.mp3player.ui.fragment.tab_main.folder.FragmentQueryFolder
import com.ak41.mp3player.ui.fragment.tab_main.folder.FragmentQueryFolderDeleteSongListener
import com.ak41.mp3player.ui.fragment.tab_main.folder.FragmentQueryFolderDialogFavoriteListener
import es.dmoral.toasty.Toasty

/*
 * The options of a song's sheet in FragmentQueryFolder (AdapterQueryFolder builds the sheet
 * dialog_more_song_folder). Each one closes the sheet.
 */

/** Plays the song on its own and opens the player. */
class DialogMoreSongUtilFirstOptionClickListener(
    private val fragment: FragmentQueryFolder, private val song: Song, private val classId: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // A one-item list, so the queue becomes just this song. The player opens before the sheet
        // closes.
        fragment.musicPlayerService.playSong(arrayListOf(song))
        fragment.startPlayerActivity()
        fragment.dialogMore.dismiss()
    }
}

/** Adds the song to a playlist chosen in DialogFavorite. */
class DialogMoreSongUtilSecondOptionClickListener(
    private val fragment: FragmentQueryFolder, private val song: Song, private val classId: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // A fresh DialogFavorite is made on every tap and stored on the fragment, so the fragment
        // always holds the one shown last.
        fragment.dialogFavorite = DialogFavorite(fragment.requireContext(), FragmentQueryFolderDialogFavoriteListener(fragment))
        fragment.dialogFavorite.showDialogAddSong(song, false)
        fragment.dialogMore.dismiss()
    }
}

/** Plays the song after the current one (offered while the service runs). */
class DialogMoreSongUtilThirdOptionClickListener(
    private val fragment: FragmentQueryFolder, private val song: Song, private val classId: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Calls the service directly with no isServiceRunning check, unlike the seventh option.
        fragment.musicPlayerService.addSongToNext(song)
        fragment.dialogMore.dismiss()
    }
}

/** Opens the ringtone editor with the song. */
class DialogMoreSongUtilFourthOptionClickListener(
    private val fragment: FragmentQueryFolder, private val song: Song, private val classId: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        FragmentQueryFolder.openRingtoneEditor(fragment, song)
    }
}

/** Shows the song's details. */
class DialogMoreSongUtilFifthOptionClickListener(
    private val fragment: FragmentQueryFolder, private val song: Song, private val classId: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.dialogMore.dismiss()
        // The sheet closes first. The message puts artist, album and file path on three lines, and
        // OK only closes the alert.
        AlertDialog.Builder(fragment.requireContext())
            .setTitle(song.title)
            .setMessage(song.artist + "\n" + song.album + "\n" + song.mSongPath)
            .setPositiveButton(R.string.ok, null)
            .show()
    }
}

/** Deletes the song's file after confirmation (not offered for the song playing). */
class DialogMoreSongUtilSixthOptionClickListener(
    private val fragment: FragmentQueryFolder, private val song: Song, private val classId: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.dialogMore.dismiss()
        // Nothing is deleted here. The file goes only when Delete is pressed, through
        // FragmentQueryFolderDeleteSongListener; Cancel only closes the alert.
        AlertDialog.Builder(fragment.requireContext())
            .setMessage(R.string.noti_delete_file)
            .setPositiveButton(R.string.delete, FragmentQueryFolderDeleteSongListener(fragment, song))
            .setNegativeButton(R.string.alert_cancel_button, null)
            .show()
    }
}

/** Adds the song to the end of the queue, once something plays. */
class DialogMoreSongUtilSeventhOptionClickListener(
    private val fragment: FragmentQueryFolder, private val song: Song, private val classId: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // With no service running there is no queue to append to, so the user is told to play a
        // song first. The sheet closes in both cases.
        if (MusicPlayerService.isServiceRunning) {
            fragment.musicPlayerService.addToQueue(song)
        } else {
            Toasty.info(fragment.requireContext(), fragment.getString(R.string.play_song)).show()
        }
        fragment.dialogMore.dismiss()
    }
}
