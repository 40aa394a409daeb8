/*
 * Pins an artist from the more menu. It writes a pin row through the helper held by
 * DialogMoreArtistUtil, marks the Artist as pinned, refreshes the artist fragment and closes the
 * menu.
 */
package com.ak41.mp3player.ui.dialog

import android.content.ContentValues
import android.util.Log
import android.view.View
import com.ak41.mp3player.data.model.Artist
import com.ak41.mp3player.data.model.PinFile
import com.ak41.mp3player.ui.fragment.tab_main.artist.ArtistListenner
import com.ak41.mp3player.ui.fragment.tab_main.artist.FragmentArtist

class PinArtistClickListener(
    private val util: DialogMoreArtistUtil,
    private val artist: Artist,
    private val listener: ArtistListenner
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The row uses the artist id as PIN_ID, the column that UnpinArtistClickListener deletes
        // by, and stores the artist name and an empty album.
        val stearnFile = PinFile().apply {
            this.artist = this@PinArtistClickListener.artist.name
            id= this@PinArtistClickListener.artist.id.toLong()
            album = ""
        }
        Log.i(util.db.TAG, "MyDatabaseHelper.addInstaDetail ... " + stearnFile.id)

        val db = util.db.writableDatabase
        val values = ContentValues().apply {
            put("PIN_ID", stearnFile.id)
            put("PIN_ALBUM", stearnFile.album)
            put("PIN_ARTIST",stearnFile.artist)
        }
        db.insert(util.db.TABLE_NAME, null, values)

        db.close()
        // The pin flag is set on the in-memory artist after the insert and before the fragment
        // refresh.
        artist.isPin = true
        (listener as FragmentArtist).refreshHide()
        util.dialogMore.dismiss()
    }
}
