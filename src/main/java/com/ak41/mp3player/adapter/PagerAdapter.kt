/*
 * Backs a ViewPager with fragments that the caller creates and adds, each paired with the title at
 * the same index. getItem gives new pages their folder argument. instantiateItem is split by the
 * updating flag, so a fragment can be fetched by position at any time without disturbing the
 * pager.
 */
package com.ak41.mp3player.adapter

import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.ak41.mp3player.data.model.Folder

/**
 * Pages of a ViewPager in the order they were added; the page titles feed the tab strips.
 * instantiateItem returns the live fragment of a page once it exists.
 */
class PagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
    /**
     * Index i of this list and of mFragmentTitleList describe the same page; addFragment keeps
     * them in step.
     */
    val mFragmentList: MutableList<Fragment> = ArrayList()
    val mFragmentTitleList: MutableList<String> = ArrayList()

    /**
     * The folder to open on the folder page. It is handed to each page, when the page is first
     * created, as the "KEY_FOLDER" argument; null means the folder page starts at its root.
     */
    var folder: Folder? = null

    /**
     * The new page goes at the end. getCount reads the list, so the pager sees the page after its
     * next data-set update.
     */
    fun addFragment(fragment: Fragment, title: String) {
        mFragmentList.add(fragment)
        mFragmentTitleList.add(title)
    }

    override fun getItem(position: Int): Fragment {
        val fragment = mFragmentList[position]
        // Arguments are set only once, so a fragment that already has arguments keeps them. folder
        // is read at the moment the page is first requested.
        if (fragment.arguments == null) {
            fragment.arguments = Bundle().apply { putParcelable("KEY_FOLDER", folder) }
        }
        return fragment
    }

    override fun getCount(): Int = mFragmentList.size

    /** True while the ViewPager adds or removes pages (between startUpdate and finishUpdate). */
    private var updating = false

    /**
     * The flag is raised before super, so any instantiateItem during the update takes the pager
     * path.
     */
    override fun startUpdate(container: ViewGroup) {
        updating = true
        super.startUpdate(container)
    }

    override fun finishUpdate(container: ViewGroup) {
        // Cleared after super, once FragmentPagerAdapter has committed its pending fragment
        // transaction.
        super.finishUpdate(container)
        updating = false
    }

    /**
     * The activities also call this to get a page's fragment, outside the pager's update: that
     * returns the page's fragment without queuing it for adding, so the pager adds it only once.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any =
        if (updating) super.instantiateItem(container, position) else mFragmentList[position]

    /**
     * A position beyond the added titles throws IndexOutOfBoundsException.
     */
    override fun getPageTitle(position: Int): CharSequence = mFragmentTitleList[position]
}

/** The player pages (visualizer and lyrics) use the same adapter. */
typealias PagerPlayerAdapter = PagerAdapter

/** The search pages (library and online) use the same adapter; MainActivity fills its lists. */
typealias PagerSearchAdapter = PagerAdapter
