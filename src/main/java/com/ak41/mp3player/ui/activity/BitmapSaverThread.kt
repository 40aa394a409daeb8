/*
 * Saves an in-memory snapshot to disk on a background thread, and does nothing when no snapshot
 * exists.
 */
package com.ak41.mp3player.ui.activity

import android.graphics.Bitmap
import java.io.FileOutputStream

/** Writes MainActivity's drawer snapshot to its imageFile as a PNG, off the main thread. */
class BitmapSaverThread(private val activity: MainActivity) : Thread() {
    override fun run() {
        val bitmap = activity.bitmap ?: return
        try {
            // use closes the stream even if compress throws; the exception is printed, not
            // rethrown.
            FileOutputStream(activity.imageFile).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
