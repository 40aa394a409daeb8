/*
 * A Runnable for two owners. For a SettingActivity it scrolls the settings list. For a
 * FragmentLyrics it switches the lyrics screen between the service's lyrics and a search box
 * prefilled with the song title. Every branch sets each view's visibility explicitly, so the
 * result does not depend on the screen's earlier state.
 */
package com.ak41.mp3player.ui.activity.setting

import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import com.ak41.mp3player.R
import com.ak41.mp3player.ui.fragment.tab_player.player.FragmentLyrics

/**
 * Holds its owner as Any; the cast happens on each run.
 */
class SettingActivityRunnable(private val owner: Any, private val classId: Int) : Runnable {
    override fun run() {
        // classId 0 needs a SettingActivity owner, and any other value needs a FragmentLyrics
        // owner.
        when (classId) {
            0 /*SettingActivity*/ -> {
                val activity = owner as SettingActivity
                // This scrolls so the bottom edge of llGeneral sits at the top of the settings
                // list.
                activity.findViewById<ScrollView>(R.id.scroll_view)
                    .scrollTo(0, activity.findViewById<ConstraintLayout>(R.id.llGeneral).bottom)
            }
            else /*FragmentLyrics*/ -> {
                val fragment = owner as FragmentLyrics
                // Null and empty lyrics both count as missing. In that case the search input
                // replaces the lyrics view.
                if (TextUtils.isEmpty(fragment.musicPlayerService?.lyrics)) {
                    // requireView throws if the fragment has no view. The later view?. calls do
                    // nothing in that case.
                    fragment.requireView().findViewById<ConstraintLayout>(R.id.input_search)?.visibility = View.VISIBLE
                    fragment.requireView().findViewById<NestedScrollView>(R.id.scroll_view)?.visibility = View.GONE
                    // A null service also lands in the else branch, since the safe calls then
                    // yield a null title.
                    if (fragment.musicPlayerService?.current?.title != null) {
                        // Prefilling the title lets the user search without typing.
                        fragment.requireView().findViewById<EditText>(R.id.edt_search)?.setText(fragment.musicPlayerService?.current?.title)
                        // Loading is hidden in both branches, so neither leaves a spinner over the
                        // search box.
                        fragment.requireView().findViewById<LinearLayout>(R.id.loading_lyric)?.visibility = View.GONE
                    } else {
                        // With no current title, the search box is cleared and shown, and both
                        // loading and lyrics stay hidden.
                        fragment.requireView().findViewById<ConstraintLayout>(R.id.input_search)?.visibility = View.VISIBLE
                        fragment.requireView().findViewById<EditText>(R.id.edt_search)?.setText("")
                        fragment.requireView().findViewById<LinearLayout>(R.id.loading_lyric)?.visibility = View.GONE
                        fragment.requireView().findViewById<NestedScrollView>(R.id.scroll_view)?.visibility = View.GONE
                    }
                } else {
                    // This branch uses view?. instead of requireView, so on a fragment without a
                    // view it does nothing rather than throw.
                    fragment.view?.findViewById<TextView>(R.id.tv_lyric)?.text = fragment.musicPlayerService?.lyrics
                    // New lyrics start from the top rather than from the previous scroll offset.
                    fragment.view?.findViewById<NestedScrollView>(R.id.scroll_view)?.smoothScrollTo(0, 0)
                    // Search box and loading are hidden as the lyrics become visible, so only one
                    // of the three shows.
                    fragment.view?.findViewById<ConstraintLayout>(R.id.input_search)?.visibility = View.GONE
                    fragment.view?.findViewById<LinearLayout>(R.id.loading_lyric)?.visibility = View.GONE
                    fragment.view?.findViewById<NestedScrollView>(R.id.scroll_view)?.visibility = View.VISIBLE
                }
            }
        }
    }

}
