/*
 * Confirm action of the hidden-artists dialog. It deletes the hide rows of the artists selected in
 * the adapter, refreshes the artist fragment, closes the dialog and posts a sticky song-list
 * refresh event.
 */
package com.ak41.mp3player.ui.dialog

import android.app.Dialog
import android.view.View
import com.ak41.mp3player.adapter.HideArtistAdapter
import com.ak41.mp3player.bus.RefreshListSong
import com.ak41.mp3player.database.HideArtistDatabaseHelper
import com.ak41.mp3player.ui.fragment.tab_main.artist.ArtistListenner
import com.ak41.mp3player.ui.fragment.tab_main.artist.FragmentArtist
import org.greenrobot.eventbus.EventBus

class HideArtistConfirmClickListener(
    private val adapter: HideArtistAdapter, private val helper: HideArtistDatabaseHelper,
    private val listener: ArtistListenner, private val dialog: Dialog
) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // Each selected item opens the writable database, deletes the rows whose HIDE_ID equals
        // its id, and closes it. An empty selection deletes nothing but still refreshes, dismisses
        // and posts.
        for (item in adapter.listSelected) {
            val db = helper.writableDatabase
            db.delete(
                helper.TABLE_NAME,
                "HIDE_ID = ?",
                arrayOf(item.id.toString())
            )

            db.close()
        }
        (listener as FragmentArtist).refreshHide()
        dialog.dismiss()
        EventBus.getDefault().postSticky(RefreshListSong(true))
    }
}
