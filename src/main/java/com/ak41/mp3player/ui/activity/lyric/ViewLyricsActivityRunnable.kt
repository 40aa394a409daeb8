/*
 * Handles the step of the lyric lookup that follows a failed MusicUtils read. For classId 0 it
 * casts target to ViewLyricsActivity and shows the stored lyric found in lyricDao for the song's
 * path. When nothing is stored, it starts an online search that does not open the browser. Other
 * classId values do nothing.
 */
package com.ak41.mp3player.ui.activity.lyric

import android.os.Build
import android.text.Html
import android.util.Log
import android.view.View

import kotlinx.android.synthetic.main.activity_view_lyrics.*

class ViewLyricsActivityRunnable(val target: Any, val classId: Int) :
    Runnable {

    override fun run() {
        when (classId) {
            0 -> {
                val activity = target as ViewLyricsActivity
                // The lookup key is the song's file path; a null song gives a null path.
                val lyric = activity.lyricDao.findLyric(activity.mSong?.mSongPath)

                if (lyric != null) {
                    Log.e("LYRIC INIT", "DATABASE")
                    activity.runOnUiThread {
                        if (lyric.lyricData != null) activity.musicPlayerService?.lyrics = null
                        activity.llGettingLyrics.visibility = View.GONE
                        activity.mScroll.smoothScrollTo(0, 0)
                        activity.llCannotGetLyrics.visibility = View.GONE
                        activity.mScroll.visibility = View.VISIBLE
                        // Type 0, the value setLyricGGFinderHTML stores, is rendered as HTML; any
                        // other type is shown as plain text.
                        if (lyric.typeLyric == 0) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                activity.mTxtLyrics.text = Html.fromHtml(
                                    lyric.lyricData,
                                    Html.FROM_HTML_MODE_COMPACT
                                )
                            } else {
                                @Suppress("DEPRECATION")
                                activity.mTxtLyrics.text =
                                    Html.fromHtml(lyric.lyricData)
                            }
                        } else {
                            activity.mTxtLyrics.text = lyric.lyricData
                        }
                    }
                } else {
                    // Passing false keeps this automatic search from opening the browser when it
                    // fails.
                    activity.findLyricOnline(false)
                }
            }
        }
    }
}
