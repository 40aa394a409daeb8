/*
 * Holds the state that the artist menu listeners share: the context, the open menu dialog, the
 * pinned artist ids and the pin database helper.
 */
package com.ak41.mp3player.ui.dialog

import android.app.Dialog
import android.content.Context
import com.ak41.mp3player.database.PinArtistDatabaseHelper

class DialogMoreArtistUtil(@JvmField var context: Context) {
    lateinit var dialogMore: Dialog
    @JvmField
    val listArtistPin = arrayListOf<Long>()
    lateinit var db: PinArtistDatabaseHelper
}
