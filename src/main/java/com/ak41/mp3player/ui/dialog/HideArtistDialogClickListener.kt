/*
 * Shows a centred yes/no dialog that asks whether to hide one artist. On yes, it inserts a hide
 * row for that artist, closes the dialog, refreshes the artist fragment and posts a sticky
 * song-list refresh. The more-menu dialog held by DialogMoreArtistUtil is dismissed as soon as the
 * confirm dialog is shown. No answers leave the database unchanged.
 */
package com.ak41.mp3player.ui.dialog

import android.app.Dialog
import android.content.ContentValues
import android.text.Html
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ak41.mp3player.R
import com.ak41.mp3player.bus.RefreshListSong
import com.ak41.mp3player.data.model.Artist
import com.ak41.mp3player.data.model.HideFile
import com.ak41.mp3player.database.HideArtistDatabaseHelper
import com.ak41.mp3player.ui.fragment.tab_main.artist.ArtistListenner
import com.ak41.mp3player.ui.fragment.tab_main.artist.FragmentArtist
import org.greenrobot.eventbus.EventBus

class HideArtistDialogClickListener(
    private val util: DialogMoreArtistUtil,
    private val artist: Artist,
    private val listener: ArtistListenner
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val helper = HideArtistDatabaseHelper(util.context)
        val dialog = Dialog(util.context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_hide_artist)

        // The window is required here: a dialog without one throws at the !! instead of skipping
        // the layout changes.
        val window = dialog.window!!
        val lpWindow = window.attributes
        lpWindow.gravity = Gravity.CENTER
        // Clears only the blur-behind bit and keeps every other window flag as it was.
        lpWindow.flags = lpWindow.flags and WindowManager.LayoutParams.FLAG_BLUR_BEHIND.inv()
        window.attributes = lpWindow
        dialog.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)

        val title = dialog.findViewById<TextView>(R.id.content)
        val btnYes = dialog.findViewById<Button>(R.id.btnOk)
        val btnNo = dialog.findViewById<Button>(R.id.btnCancel)
        // The layout's artist list is hidden because this dialog confirms only one artist.
        val tvMessageEmpty = dialog.findViewById<RecyclerView>(R.id.rv_hide_artist)
        tvMessageEmpty.visibility = View.GONE
        // The message is rendered as HTML and ends with the artist name in bold. For an artist
        // named X, it ends with " - <b>X</b>  ?".
        title.text = Html.fromHtml(util.context.getString(R.string.content_dialog_hide_artist) + " - <b>${artist.name}</b>  ?")
        btnNo.setOnClickListener { dialog.dismiss() }
        btnYes.setOnClickListener {
            // The hide row stores the artist id as HIDE_ID, the column that
            // HideArtistConfirmClickListener deletes by, together with the name and an empty
            // album.
            val hideFile = HideFile().apply {
                id = this@HideArtistDialogClickListener.artist.id.toLong()
                this.artist = this@HideArtistDialogClickListener.artist.name
                album = ""
            }
            Log.i(helper.TAG, "MyDatabaseHelper.addInstaDetail ... ")
            val db = helper.writableDatabase

            val values = ContentValues()
            values.put("HIDE_ID", hideFile.id)
            values.put("HIDE_ARTIST", hideFile.artist)
            values.put("HIDE_ALBUM", hideFile.album)

            db.insert(helper.TABLE_NAME, null, values)
            db.close()
            // After the insert, the confirm dialog closes and the fragment reloads its hidden
            // state. The event is sticky, so EventBus also delivers it to song-list subscribers
            // that register later.
            dialog.dismiss()
            (listener as FragmentArtist).refreshHide()
            EventBus.getDefault().postSticky(RefreshListSong(true))
        }
        dialog.show()
        util.dialogMore.dismiss()
    }
}
