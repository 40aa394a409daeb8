/*
 * Re-runs the library search page's query with the text in the search box.
 */
package com.ak41.mp3player.ui.activity

import com.ak41.mp3player.ui.fragment.tab_search.FragmentSearchLibrary

/** Runs the library search again with the typed text after the songs changed. */
class DelayedRefreshTask(private val activity: MainActivity, private val classId: Int) : Runnable {
    override fun run() {
        // A missing search box counts as empty text. Any failure reaching or casting page 0 is
        // printed and swallowed.
        val text = activity.toolbar_search_edit_text?.text?.toString() ?: ""
        try {
            (activity.adapterSearch.instantiateItem(activity.viewPagerSearch, 0) as FragmentSearchLibrary)
                .setSearchView(text)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
