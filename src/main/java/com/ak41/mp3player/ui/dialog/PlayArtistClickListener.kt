/*
 * Handles the play option of an artist's more menu. A tap has the artist fragment query this
 * artist with the key_play action, then dismisses the menu dialog.
 */
package com.ak41.mp3player.ui.dialog

import android.view.View
import com.ak41.mp3player.data.model.Artist
import com.ak41.mp3player.ui.fragment.tab_main.artist.ArtistListenner
import com.ak41.mp3player.ui.fragment.tab_main.artist.FragmentArtist

class PlayArtistClickListener(private val util: DialogMoreArtistUtil,
                              private val listener: ArtistListenner, private val artist: Artist) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        (listener as FragmentArtist).onQueryArtist(artist, "key_play")
        util.dialogMore.dismiss()
    }
}
