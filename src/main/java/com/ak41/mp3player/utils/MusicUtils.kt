/*
 * Reads lyrics from a song file's tag with jaudiotagger, and copies the current song's lyrics into
 * the player service on a background thread.
 */
package com.ak41.mp3player.utils

import android.content.Context
import android.provider.Settings
import com.ak41.mp3player.data.model.Song
import com.ak41.mp3player.service.MusicPlayerService
import org.jaudiotagger.audio.AudioFileIO
import org.jaudiotagger.tag.FieldKey
import java.io.File

object MusicUtils {

    /**
     * Whether the app may draw over other apps (needed for the lock-screen player).
     */
    fun checkOverlayPermission(context: Context): Boolean = Settings.canDrawOverlays(context)

    /**
     * The lyrics kept in the song file's tag, or null when it has none or cannot be read.
     */
    fun getLyrics(song: Song): String? = try {
        // A file without a tag gives null through the safe call. Read failures, such as a missing
        // file or an unsupported format, are caught below.
        AudioFileIO.read(File(song.mSongPath)).tag?.getFirst(FieldKey.LYRICS)
    } catch (e: Exception) {
        null
    }

    /**
     * Reads the current song's tag lyrics on a worker thread into service.lyrics, then calls back
     * on that thread with whether there were any.
     */
    fun updateLyrics(service: MusicPlayerService, callback: (Boolean) -> Unit) {
        Thread {
            // The song is read on the worker thread, so the song current when the thread runs is
            // the one used.
            val song = service.curentSong
            val lyrics = if (song != null) getLyrics(song) else null
            // Written even when null, which clears the previous song's lyrics.
            service.lyrics = lyrics
            // An empty string counts as no lyrics, the same as null.
            callback(!lyrics.isNullOrEmpty())
        }.start()
    }
}
