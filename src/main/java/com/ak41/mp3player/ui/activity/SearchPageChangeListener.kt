/*
 * Tracks in isTabSearchYT whether the search pager shows page 1.
 */
package com.ak41.mp3player.ui.activity

import androidx.viewpager.widget.ViewPager

/** On the online tab (1) typing no longer updates the library tab (0). */
class SearchPageChangeListener(private val activity: MainActivity) : ViewPager.OnPageChangeListener {
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageSelected(position: Int) {
        // Any page other than 1, including 0, sets it false, so the flag follows each page change.
        activity.isTabSearchYT = position == 1
    }

    override fun onPageScrollStateChanged(state: Int) {}
}
