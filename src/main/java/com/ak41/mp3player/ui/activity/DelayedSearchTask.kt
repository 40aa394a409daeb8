/*
 * Fills the search box with a given title and runs that title on the online search page.
 */
package com.ak41.mp3player.ui.activity

import com.ak41.mp3player.ui.fragment.tab_search.FragmentSearchVideo

/** Searches the video title that the player sent with search_video, once the pages are attached. */
class DelayedSearchTask(private val activity: MainActivity, private val titleVideo: String?) : Runnable {
    override fun run() {
        // A null title does nothing, leaving box and page unchanged.
        val title = titleVideo ?: return
        activity.toolbar_search_edit_text?.setText(title)
        (activity.adapterSearch.instantiateItem(activity.viewPagerSearch, 1) as FragmentSearchVideo)
            .setSearchView(title)
    }
}
