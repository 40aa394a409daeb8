/*
 * Lists device songs so the user can choose one to edit as a ringtone. loadSongs runs a
 * TrackLoader on a background thread, which calls back onAudioLoadedSuccessful; that callback
 * moves to the UI thread, sorts by the saved preferences and hands the list to the adapter. Search
 * text arrives through setSearchView, which trims it and filters the adapter, and pull-to-refresh
 * reloads only while no search is active. Tapping a song opens the editor once the app may write
 * system settings, and otherwise sends the user to grant that permission.
 */
package com.ak41.mp3player.ringtone

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ak41.mp3player.R
import com.ak41.mp3player.adapter.AdapterSongsRingtone
import com.ak41.mp3player.base.BaseFragment
import com.ak41.mp3player.data.loader.TrackLoader
import com.ak41.mp3player.data.model.Song
import com.ak41.mp3player.listener.OnItemSongClickListener
import com.ak41.mp3player.ui.fragment.tab_main.song.SongListenner
import com.ak41.mp3player.utils.PreferenceUtils
import com.ak41.mp3player.utils.SortUtils
import com.ak41.mp3player.widget.RecyclerViewFastScroller
import kotlinx.android.synthetic.main.fragment_song.*

class FragmentChooseSongs : BaseFragment(), SongListenner, SwipeRefreshLayout.OnRefreshListener,
    OnItemSongClickListener {


    // Last loaded song list. Its size is compared with each new load to decide whether to replace
    // and re-sort it.
    var lstMusic: ArrayList<Song> = arrayListOf()
    var adapter: AdapterSongsRingtone? = null
    var trackLoader: TrackLoader? = null
    // True while a search filter is applied, which stops pull-to-refresh from reloading.
    var mIsSearch: Boolean = false
    var mSwipeRefreshLayout: SwipeRefreshLayout? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_song, container, false)
    }

    override fun onAudioLoadedSuccessful(lst: ArrayList<Song>?) {
        // The loader calls back from its worker thread, so views are touched on the UI thread. The
        // work is skipped if the view is gone by the time it runs.
        activity?.runOnUiThread {
            if (view == null) return@runOnUiThread
            // A load with the same count as the current list keeps the old list and its order and
            // only replays the animation. A load with a different count replaces the list and
            // sorts it again.
            if (lst!!.size != lstMusic.size) {
                lstMusic = lst
                // Descending is chosen when the stored sort-order string contains the descending
                // marker; it is passed to sortTabSong as 1, and ascending as 0.
                var descending = PreferenceUtils.getInstance(context).getString(
                    "key_sort_order_songs"
                )
                    .contains("Key_sort_order_by_descending")
                var order = PreferenceUtils.getInstance(context).getString(
                    PreferenceUtils.KEY_SORT_BY_TAB_SONGS
                )
                SortUtils.sortTabSong(lstMusic, order, if (descending) 1 else 0)
                rv_song.layoutAnimation = AnimationUtils.loadLayoutAnimation(
                    context,
                    R.anim.layout_animation_album
                )
                rv_song.scheduleLayoutAnimation()
                mSwipeRefreshLayout?.isRefreshing = false
                progress_bar?.visibility = View.GONE
                adapter!!.setListItem(lstMusic)
            } else {
                rv_song.layoutAnimation = AnimationUtils.loadLayoutAnimation(
                    context,
                    R.anim.layout_animation_album
                )
                rv_song.scheduleLayoutAnimation()
                mSwipeRefreshLayout?.isRefreshing = false
                progress_bar.visibility = View.GONE
                adapter!!.setListItem(lstMusic)
            }
        }
        // This logs as soon as the UI work is posted, not after it has run.
        Log.e("Call", "Reload")
    }

    fun loadSongs() {
        progress_bar.visibility = View.VISIBLE
        trackLoader = TrackLoader(this, context)
        // Loading runs off the main thread, and its results come back only through
        // onAudioLoadedSuccessful.
        Thread {
            kotlin.run {
                trackLoader?.loadInBackground()
            }
        }.start()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mSwipeRefreshLayout = view.findViewById<View>(R.id.swipe_refresh) as SwipeRefreshLayout
        mSwipeRefreshLayout?.setOnRefreshListener(this)
        mSwipeRefreshLayout?.setColorSchemeResources(
            R.color.colorPrimary,
            android.R.color.holo_green_dark,
            android.R.color.holo_orange_dark,
            android.R.color.holo_blue_dark
        )
        adapter = AdapterSongsRingtone(context, this)
        rv_song.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        rv_song.setHasFixedSize(true)
        rv_song.adapter = adapter
        val fastScroller: RecyclerViewFastScroller = requireView().findViewById(R.id.fastscroller)
        // Show the fast scroller only when the list does not fit on screen
        rv_song.layoutManager =
            object : LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false) {
                override fun onLayoutCompleted(state: RecyclerView.State) {
                    super.onLayoutCompleted(state)
                    val firstVisibleItemPosition = findFirstVisibleItemPosition()
                    val lastVisibleItemPosition = findLastVisibleItemPosition()
                    // Counts the rows on screen: for example, positions 3 to 12 give 10, so 11 or
                    // more items show the scroller.
                    val itemsShown = lastVisibleItemPosition - firstVisibleItemPosition + 1
                    fastScroller.visibility =
                            if (adapter?.itemCount!! > itemsShown) View.VISIBLE else View.GONE
                }
            }

        fastScroller.setRecyclerView(rv_song)
        fastScroller.setViewsToUse()

        // The first load starts only after the adapter and rv_song are set up, because the
        // callback writes to both.
        loadSongs()
    }

    override fun onRefresh() {
        // During a search the spinner is stopped at once, so a reload cannot replace the filtered
        // results.
        if (!mIsSearch) {
            mSwipeRefreshLayout!!.isRefreshing = true
            loadSongs()
        } else
            mSwipeRefreshLayout?.isRefreshing = false
    }

    fun setSearchView(isSearch: Boolean, newText: String) {
        mIsSearch = isSearch
        if (isSearch) {
            if (adapter != null) {

                var newTexts = newText

                // Trim leading and trailing whitespace before filtering
                var iLehght = newTexts.length - 1
                var iStart = 0
                var isChar = false
                while (iStart <= iLehght) {
                    // Any character with code 32 or below counts as blank. iStart moves right past
                    // leading blanks, then iLehght moves left past trailing ones. For example, "
                    // ab " ends with iStart 2 and iLehght 3, giving "ab". An all-blank " " ends
                    // with iStart 1 past iLehght 0, so the filter gets an empty string.
                    val ch = newTexts[if (!isChar) iStart else iLehght].toInt() <= 32
                    if (!isChar) {
                        if (!ch)
                            isChar = true
                        else
                            iStart++
                    } else {
                        if (!ch)
                            break
                        else
                            iLehght--
                    }
                }
                adapter!!.filter(newTexts.subSequence(iStart, iLehght + 1).toString())
            }
            // Results start from the top, and updateView shows the empty view when nothing
            // matches.
            rv_song.scrollToPosition(0)
            updateView()
        } else {
            // Leaving search clears the filter and its stored constraint, then refills lstAudio
            // from lstAudioClone.
            if (adapter != null)
                adapter!!.filter(null)
            if (adapter != null) {
                adapter!!.mConstraint = null
                adapter!!.lstAudio.clear()
                adapter!!.lstAudio.addAll(adapter!!.lstAudioClone)
            }
            updateView()
        }
    }

    fun updateView() {
        rv_song.visibility = if (adapter?.itemCount == 0) View.GONE else View.VISIBLE
        tv_empty_view.visibility = if (adapter?.itemCount == 0) View.VISIBLE else View.GONE
    }

    override fun onMoreClick(song: Song?, position: Int, view: View?) {
    }

    override fun onItemSongClick(lstSong: ArrayList<Song>, position: Int) {
        if (Build.VERSION.SDK_INT >= 23) {
            // On API 23 and above, the editor opens only if the app may write system settings.
            // Otherwise the write-settings screen for this package is opened and the tapped song
            // is kept in ringtone.
            if (Settings.System.canWrite(context)) {
                val intent = Intent(context, RingdroidEditActivity::class.java)
                intent.putExtra("song_share", lstSong[position])
                requireContext().startActivity(intent)
            } else {
                // Ask for permission to modify system settings first
                val intent = Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
                intent.data = Uri.parse("package:" + context?.packageName)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context?.startActivity(intent)
                ringtone = lstSong[position]
            }
        } else {
            // Below API 23 no runtime check applies, and the editor opens directly with the song
            // under the "song_share" extra.
            val intent = Intent(context, RingdroidEditActivity::class.java)
            intent.putExtra("song_share", lstSong[position])
            requireContext().startActivity(intent)
        }
    }
}
