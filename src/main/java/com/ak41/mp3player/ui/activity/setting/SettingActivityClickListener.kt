/*
 * One click listener serves two owners. With a SettingActivity it flips the stored headphone
 * preference and its switch together. With a FragmentLyrics it fills the lyric search box if
 * needed, then opens the lyric browser on a web search for that text, passing the current song
 * along.
 */
package com.ak41.mp3player.ui.activity.setting

import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.widget.SwitchCompat
import com.ak41.mp3player.R
import com.ak41.mp3player.ui.activity.lyric.BrowserLyricActivity
import com.ak41.mp3player.ui.fragment.tab_player.player.FragmentLyrics
import com.ak41.mp3player.utils.PreferenceUtils
import com.ak41.mp3player.utils.Ut
import java.net.URLEncoder

// Headphone auto-pause toggle
// Lyrics browser search
class SettingActivityClickListener(private val owner: Any, private val classId: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        // classId picks how owner is cast: 0 needs a SettingActivity, and any other value needs a
        // FragmentLyrics. A mismatch throws ClassCastException.
        when (classId) {
            0 /*SettingActivity*/ -> {
                val activity = owner as SettingActivity
                // An unset headphone key reads as true, so the first tap turns it off. The branch
                // follows the stored value, not the switch's state.
                if (PreferenceUtils.getInstance(activity).getBooleanDefaultTrue("headphone")) {
                    activity.findViewById<SwitchCompat>(R.id.switchHeadphone).isChecked = false
                    PreferenceUtils.getInstance(activity).putBoolean("headphone", false)
                } else {
                    activity.findViewById<SwitchCompat>(R.id.switchHeadphone).isChecked = true
                    PreferenceUtils.getInstance(activity).putBoolean("headphone", true)
                }
            }
            else /*FragmentLyrics*/ -> {
                val fragment = owner as FragmentLyrics
                // The keyboard is hidden before the browser screen opens.
                Ut.hideKeyboard(fragment.activity)
                // An empty search box is filled with the current song title. With no current song
                // it stays empty.
                if (TextUtils.isEmpty(fragment.requireView().findViewById<EditText>(R.id.edt_search).text))
                    fragment.requireView().findViewById<EditText>(R.id.edt_search).setText(fragment.musicPlayerService?.current?.title)
                // Read after the fill above, so it holds either the typed text or the song title.
                // With neither it is empty, and the search is just the prefix.
                val keySearch = fragment.requireView().findViewById<EditText>(R.id.edt_search).text.toString()
                // Loading is hidden because the lyrics are looked up in the browser, not fetched
                // here.
                fragment.requireView().findViewById<LinearLayout>(R.id.loading_lyric).visibility = View.GONE
                Log.e("findLyricFromBrowser", "x")
                // The query is URL-encoded after the "lyric+" prefix, so "Let It Be" becomes
                // "Let+It+Be".
                val url = "https://www.google.com/search?q=lyric+" + URLEncoder.encode(keySearch, "UTF-8")
                val intent = Intent(fragment.activity, BrowserLyricActivity::class.java).putExtra("URL_LYRIC", url)
                // The SONG extra is null when there is no current song or no service.
                fragment.startActivity(intent.putExtra("SONG", fragment.musicPlayerService?.current))
            }
        }
    }

}
