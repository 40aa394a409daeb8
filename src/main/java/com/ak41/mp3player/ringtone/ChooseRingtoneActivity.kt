/*
 * Hosts a two-page pager, song choosing at index 0 and song cutting at index 1, under a title bar
 * that can switch to a search field. Text typed in the field is passed by setSearchView to
 * whichever page is showing. Back navigation closes the field and clears the search on both pages.
 * The page order set in onCreate must match the indices cast in onBackPressed and setSearchView.
 */
package com.ak41.mp3player.ringtone

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager

import com.ak41.mp3player.R
import com.ak41.mp3player.adapter.PagerAdapter
import com.ak41.mp3player.base.BaseActivity
import com.simplemobiletools.commons.extensions.setSafeOnClickListener
import kotlinx.android.synthetic.main.activity_choose_ringtone.*

class ChooseRingtoneActivity : BaseActivity() {

    var adapter: PagerAdapter? = null

    override fun onBackPressed() {
        // While the search field is open, back only closes it and restores the title and search
        // button instead of leaving the activity.
        if (edt_search.isShown) {
            edt_search.visibility = View.GONE
            val inputMgr = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMgr.hideSoftInputFromWindow(edt_search.windowToken, 0)
            tv_title.visibility = View.VISIBLE
            btn_search.visibility = View.VISIBLE
            // Clearing the text fires the watcher, which resets only the current page. The two
            // calls below then reset both pages, so the hidden page also drops its filter.
            edt_search.setText("")
            (adapter?.instantiateItem(pager, 0) as FragmentChooseSongs).setSearchView(false, "")
            (adapter?.instantiateItem(pager, 1) as FragmentSongCutter).setSearchView(false, "")
        } else
            super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_ringtone)
        // Fragments are added in this order so that position 0 is FragmentChooseSongs and position
        // 1 is FragmentSongCutter, which the casts elsewhere rely on.
        adapter = PagerAdapter(supportFragmentManager)
        adapter!!.addFragment(
                FragmentChooseSongs(),
                getString(R.string.tile_cut_ringtone)
        )
        adapter?.addFragment(FragmentSongCutter(), getString(R.string.past_ringtone))
        pager.adapter = adapter
        indicator.setViewPager(pager, true)
        img_off_search.setOnClickListener { onBackPressed() }
        btn_search.setSafeOnClickListener {
            btn_search.visibility = View.GONE
            edt_search.visibility = View.VISIBLE
            tv_title.visibility = View.GONE
            edt_search.requestFocus()
            val inputMgr = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMgr.showSoftInput(edt_search, InputMethodManager.SHOW_IMPLICIT)
        }
        edt_search.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // An emptied field ends search mode instead of filtering with an empty string.
                if (s.isNotEmpty())
                    setSearchView(true, s.toString())
                else
                    setSearchView(false, "")
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(s: Editable) {}
        })
    }

    fun setSearchView(isSearch: Boolean, newText: String) {
        // Only the visible page is filtered. For example, typing while page 1 is shown leaves page
        // 0's list untouched until back clears both.
        when (pager.currentItem) {
            0 -> (adapter?.instantiateItem(pager, 0) as FragmentChooseSongs).setSearchView(isSearch, newText)
            1 -> (adapter?.instantiateItem(pager, 1) as FragmentSongCutter).setSearchView(isSearch, newText)
        }
    }
}
