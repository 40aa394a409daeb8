/*
 * Keeps the drawer's highlighted entry in step with the main pager's page.
 */
package com.ak41.mp3player.ui.activity

import androidx.viewpager.widget.ViewPager

/**
 * Marks the drawer entry of the tab that is shown (0 album, 1 artist, 2 song, 3 folder,
 * 4 playlist).
 */
class MainPageChangeListener(private val activity: MainActivity) : ViewPager.OnPageChangeListener {
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageSelected(position: Int) {
        // Listed in page order, so an entry's index equals the page position it stands for.
        val items = listOf(
            activity.menu_album, activity.menu_artist, activity.menu_song,
            activity.menu_folder, activity.menu_playlist
        )
        // Position 2 selects menu_song and clears the other four; a position above 4 clears all
        // five.
        items.forEachIndexed { index, item -> item.isSelected = index == position }
    }

    override fun onPageScrollStateChanged(state: Int) {}
}
