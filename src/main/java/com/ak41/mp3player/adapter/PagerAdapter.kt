package com.ak41.mp3player.adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.ak41.mp3player.data.model.Folder

/**
 * Pages of a ViewPager in the order they were added; the page titles feed the tab strips.
 * instantiateItem returns the live fragment of a page once it exists.
 */
class PagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
    val mFragmentList: MutableList<Fragment> = ArrayList()
    val mFragmentTitleList: MutableList<String> = ArrayList()

    /**
     * The folder to open on the folder page. It is handed to each page, when the page is first
     * created, as the "KEY_FOLDER" argument; null means the folder page starts at its root.
     */
    var folder: Folder? = null

    fun addFragment(fragment: Fragment, title: String) {
        mFragmentList.add(fragment)
        mFragmentTitleList.add(title)
    }

    override fun getItem(position: Int): Fragment {
        val fragment = mFragmentList[position]
        if (fragment.arguments == null) {
            fragment.arguments = Bundle().apply { putParcelable("KEY_FOLDER", folder) }
        }
        return fragment
    }

    override fun getCount(): Int = mFragmentList.size

    override fun getPageTitle(position: Int): CharSequence = mFragmentTitleList[position]
}

/** The player pages (visualizer and lyrics) use the same adapter. */
typealias PagerPlayerAdapter = PagerAdapter

/** The search pages (library and online) use the same adapter; MainActivity fills its lists. */
typealias PagerSearchAdapter = PagerAdapter
