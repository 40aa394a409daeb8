/*
 * Unpins an artist from the more menu. It deletes every pin row whose PIN_ID equals the artist id,
 * refreshes the artist fragment, clears the artist's pin flag and closes the menu.
 */
package com.ak41.mp3player.ui.dialog

import android.view.View
import com.ak41.mp3player.data.model.Artist
import com.ak41.mp3player.data.model.PinFile
import com.ak41.mp3player.ui.fragment.tab_main.artist.ArtistListenner
import com.ak41.mp3player.ui.fragment.tab_main.artist.FragmentArtist

class UnpinArtistClickListener(
    private val util: DialogMoreArtistUtil,
    private val artist: Artist,
    private val listener: ArtistListenner
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The delete reads only the id. The name and album are set on the PinFile but are not
        // used.
        val stearnFile = PinFile().apply {
            this.artist = this@UnpinArtistClickListener.artist.name
            id = this@UnpinArtistClickListener.artist.id.toLong()
            album = ""
        }
        val db = util.db.writableDatabase
        db.delete(
            util.db.TABLE_NAME,
            "PIN_ID = ?",
            arrayOf(stearnFile.id.toString())
        )

        db.close()
        (listener as FragmentArtist).refreshHide()
        artist.isPin = false
        util.dialogMore.dismiss()
    }
}
