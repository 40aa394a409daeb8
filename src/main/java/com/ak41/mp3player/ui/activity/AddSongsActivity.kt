/*
 * Shows the songs of one source (an artist, a folder, an album, or the whole library when adding
 * to a playlist) as a checkable list, and adds the checked songs to a playlist. onCreate picks the
 * source from intent extras. Loading runs either through a TrackLoader, which reports back via
 * onAudioLoadedSuccessful, or through a background folder query; both paths end in
 * setDataRecycleView. That method marks songs already listed in the shared companion list
 * lstAudioOld as selected. The Continue button either writes the new selections to the playlist's
 * SQLite store on a worker thread or opens DialogFavorite, and the sort popup reorders lstAudio in
 * place.
 */
package com.ak41.mp3player.ui.activity

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.provider.MediaStore
import android.util.DisplayMetrics
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.ak41.mp3player.R
import com.ak41.mp3player.adapter.SongLightAdapter
import com.ak41.mp3player.base.BaseActivity
import com.ak41.mp3player.bus.RefreshListSong
import com.ak41.mp3player.data.loader.TrackLoader
import com.ak41.mp3player.data.model.Album
import com.ak41.mp3player.data.model.Artist
import com.ak41.mp3player.data.model.Favorite
import com.ak41.mp3player.data.model.Folder
import com.ak41.mp3player.data.model.Song
import com.ak41.mp3player.database.SongListDao
import com.ak41.mp3player.database.SongListSqliteHelper
import com.ak41.mp3player.listener.OnItemSongClickListener
import com.ak41.mp3player.query_folder.GetSongFolder
import com.ak41.mp3player.ui.dialog.DialogFavorite
import com.ak41.mp3player.ui.dialog.DialogFavoriteListener
import com.ak41.mp3player.ui.fragment.tab_main.song.SongListenner
import com.ak41.mp3player.utils.AdaptiveBanner
import com.ak41.mp3player.utils.SortUtils

import es.dmoral.toasty.Toasty

import org.greenrobot.eventbus.EventBus

import java.util.Collections

/**
 * The activity acts as the SongListenner handed to TrackLoader, so loaded tracks arrive in
 * onAudioLoadedSuccessful, and as the item listener of SongLightAdapter, so each row tap
 * re-evaluates the select-all checkbox.
 */
class AddSongsActivity : BaseActivity(), SongListenner, OnItemSongClickListener {
    @BindView(R.id.ctlAddSongs)
    lateinit var ctlAddSongs: ConstraintLayout
    @BindView(R.id.ivBack)
    lateinit var ivBack: ImageView
    @BindView(R.id.tvName)
    lateinit var tvName: TextView
    @BindView(R.id.ivSort)
    lateinit var ivSort: ImageView
    @BindView(R.id.ivSearch)
    lateinit var ivSearch: ImageView
    @BindView(R.id.cbSelectAll)
    lateinit var cbSelectAll: CheckBox
    @BindView(R.id.tvSelectAll)
    lateinit var tvSelectAll: TextView
    @BindView(R.id.rvListSongs)
    lateinit var rvListSongs: RecyclerView
    @BindView(R.id.adView)
    lateinit var adView: FrameLayout
    /**
     * Assigned only inside setDataRecycleView, so clicks that arrive before loading finishes must
     * check isInitialized before touching it.
     */
    lateinit var adapter: SongLightAdapter
    /**
     * Replaced wholesale when a source finishes loading, then sorted or reversed in place by the
     * sort popup before being pushed to the adapter again.
     */
    var lstAudio: ArrayList<Song> = ArrayList()
    var trackLoader: TrackLoader? = null
    var folder: Folder? = null
    var artistShare: Artist? = null
    var albumShare: Album? = null
    var dialogFavorite: DialogFavorite? = null
    var playlistID: String? = null
    var playlistName: String? = null
    /**
     * True when the listed songs number the same as the songs already in the playlist; while set,
     * tapping the select-all label does nothing.
     */
    var isListExitAll = false

    @BindView(R.id.btnContinue)
    lateinit var btnContinue: Button

    @BindView(R.id.progressAddSongs)
    lateinit var progressAddSongs: LinearLayout
    /**
     * Holds one of the Key_sort_by_* strings used to pre-check the popup; it stays empty until the
     * user picks a sort, so no sort option starts checked.
     */
    var mSortBy: String = ""
    var mSortOrderBy: String = ""
    var mPopupWindow: PopupWindow? = null
    /**
     * Builds a fresh adapter on every call, so it should run after lstAudio already holds the
     * loaded songs.
     */
    fun setDataRecycleView() {
        adapter = SongLightAdapter(this, this, true, false)
        // Pre-selection only happens when the caller left songs in the shared lstAudioOld; with an
        // empty list every row starts unchecked.
        if (lstAudioOld.size > 0) {
            for (song in lstAudio) {
                for (song2 in lstAudioOld) {
                    // Songs are matched by file path rather than by object identity, because the
                    // old list and the newly loaded list hold different Song instances.
                    if (song2.mSongPath.equals(song.mSongPath)) {
                        song.isSelected = true
                        break
                    }
                }
            }
            adapter.lstAudioOld.clear()
            adapter.lstAudioOld.addAll(lstAudioOld)
            adapter.notifyDataSetChanged()
            // Equal sizes are taken to mean every listed song is already present. For example, 12
            // loaded songs and 12 old songs dim the select-all controls to 0.4 alpha.
            if (lstAudioOld.size == lstAudio.size) {
                cbSelectAll.alpha = 0.4f
                tvSelectAll.alpha = 0.4f
                isListExitAll = true
            } else {
                cbSelectAll.isEnabled = true
                cbSelectAll.alpha = 1.0f
                tvSelectAll.alpha = 1.0f
                isListExitAll = false
            }
        }
        adapter.updateList(lstAudio)
        rvListSongs.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rvListSongs.setHasFixedSize(true)
        rvListSongs.adapter = adapter
    }

    @OnClick(R.id.ivBack, R.id.btnContinue, R.id.ivSort)
    fun onClick(view: View) {
        when (view.id) {
            R.id.ivBack -> {
                onBackPressed()
            }
            R.id.btnContinue -> {
                // Ignores the tap while songs are still loading and no adapter exists yet.
                if (!::adapter.isInitialized) return
                // A non-null playlistName means the screen was opened for one specific playlist,
                // so the selected songs go straight into it.
                if (playlistName != null) {
                    // Only selected songs that are not already in the playlist
                    val listAdd = ArrayList<Song>()
                    // A song counts as already present if any old song has the same path; only
                    // songs that fail this test are inserted.
                    for (song in adapter.getListSongsSelected()) {
                        var isExist = false
                        for (songOld in adapter.lstAudioOld) {
                            if (songOld.mSongPath.equals(song.mSongPath)) {
                                isExist = true
                            }
                        }
                        if (!isExist) {
                            listAdd.add(song)
                        }
                    }
                    // When every selected song is already in the playlist, or nothing is selected,
                    // the user is told to pick a song and nothing is written.
                    if (listAdd.size == 0) {
                        Toasty.info(
                            this,
                            getString(R.string.please_select_at_least_one_song_to_add)
                        ).show()
                        return
                    }
                    // One-element arrays act as mutable counters that the worker thread increments
                    // and the UI-thread block then reads.
                    val countSongAdd = intArrayOf(0)
                    val countSongNotAdd = intArrayOf(0)

                    // A helper is built per playlistID, so inserts go to the store of the playlist
                    // this screen was opened for.
                    val songlistSqliteHelper = SongListSqliteHelper(this, playlistID)
                    val songlistDao = SongListDao(songlistSqliteHelper)
                    progressAddSongs.visibility = View.VISIBLE
                    object : Thread() {
                        override fun run() {
                            for (song in listAdd) {
                                val resultInsertSqlite = songlistDao.insertFavoriteSong(song)
                                // A return value of -1 is counted as a failed insert; any other
                                // value counts as added.
                                if (resultInsertSqlite != -1L) {
                                    countSongAdd[0] += 1
                                } else {
                                    countSongNotAdd[0] += 1
                                }
                            }
                            // Progress and toasts are views, so the results are posted back to the
                            // main thread after the loop.
                            runOnUiThread {
                                progressAddSongs.visibility = View.GONE
                                // The info toast appears only when every insert failed. For
                                // example, 3 songs with 3 failures shows playlist_exist and stays
                                // on screen, while 3 songs with 2 failures reports "1" added and
                                // closes.
                                if (countSongNotAdd[0] == listAdd.size) {
                                    Toasty.info(
                                        this@AddSongsActivity,
                                        getString(R.string.playlist_exist)
                                    ).show()
                                } else {
                                    Toasty.success(
                                        this@AddSongsActivity,
                                        "${countSongAdd[0]} ${getString(R.string.song_add_to_playlist)}"
                                    ).show()
                                    // Posted as sticky so that a subscriber which registers after
                                    // this activity finishes still receives the refresh request.
                                    EventBus.getDefault().postSticky(RefreshListSong(true))
                                    finish()
                                }
                            }
                        }
                    }.start()
                } else {
                    // Without a target playlist, the selection is handed to DialogFavorite so the
                    // user can pick or create one.
                    if (adapter.getListSongsSelected().size > 0) {
                        dialogFavorite = DialogFavorite(this, object : DialogFavoriteListener {
                            override fun onCreateNewPlaylist(favorite: Favorite) {
                            }

                            // After a playlist is created from inside the dialog, the add dialog
                            // is shown again with the same selection.
                            override fun onCreatePlaylistFromDialog(song: Song?) {
                                dialogFavorite!!.showDialogAddSongs(
                                    adapter.getListSongsSelected(),
                                    this@AddSongsActivity
                                )
                            }

                            override fun onUpdatePlaylist(position: Int, favorite: Favorite) {
                            }

                            override fun deletePlaylistDone(size: Int) {
                            }
                        })
                        dialogFavorite!!.showDialogAddSongs(adapter.getListSongsSelected(), this)
                    } else {
                        Toasty.info(
                            this,
                            getString(R.string.please_select_at_least_one_song_to_add)
                        ).show()
                    }
                }
            }
            R.id.ivSort -> {
                val popupView: View = layoutInflater.inflate(R.layout.popup_sort_songs, null)
                val dm = DisplayMetrics()
                windowManager.defaultDisplay.getMetrics(dm)
                // The popup takes two thirds of the screen width; a 1080-pixel-wide display gives
                // a 720-pixel popup.
                val widthPopup = dm.widthPixels * 2 / 3
                mPopupWindow =
                    PopupWindow(
                        popupView,
                        widthPopup,
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        true
                    )
                mPopupWindow!!.isTouchable = true
                mPopupWindow!!.isOutsideTouchable = true
                mPopupWindow!!.setBackgroundDrawable(BitmapDrawable(resources, null as Bitmap?))
                mPopupWindow!!.showAtLocation(
                    this@AddSongsActivity.findViewById<View>(R.id.ivSort),
                    Gravity.TOP,
                    1000,
                    0
                )
                val rgSortBy =
                    popupView.findViewById<View>(R.id.rg_sort_by) as RadioGroup
                val rbName = popupView.findViewById<View>(R.id.rb_title) as RadioButton
                val rbAlbum = popupView.findViewById<View>(R.id.rb_album) as RadioButton
                val rbArtist = popupView.findViewById<View>(R.id.rb_artist) as RadioButton
                val rbDuration = popupView.findViewById<View>(R.id.rb_duration) as RadioButton
                val rbFileSize = popupView.findViewById<View>(R.id.rb_size) as RadioButton
                val rbDateModification =
                    popupView.findViewById<View>(R.id.rb_date_added) as RadioButton

                val rgSortOrderBy =
                    popupView.findViewById<View>(R.id.rg_sort_order) as RadioGroup
                val rbOrderByContinue =
                    popupView.findViewById<View>(R.id.rb_ascending) as RadioButton
                val rbOrderByDescending =
                    popupView.findViewById<View>(R.id.rb_descending) as RadioButton

                // In an album view the album and artist options are hidden, and in an artist view
                // the artist option is hidden, because the list is already filtered by that field.
                if (albumShare != null) {
                    rbAlbum.visibility = View.GONE
                    rbArtist.visibility = View.GONE
                } else if (artistShare != null) {
                    rbArtist.visibility = View.GONE
                }
                // Restores the previously chosen sort field, so the popup opens showing the
                // current sort.
                when (mSortBy) {
                    "Key_sort_by_name" -> {
                        rbName.isChecked = true
                    }
                    "Key_sort_by_album" -> {
                        rbAlbum.isChecked = true
                    }
                    "Key_sort_by_artist" -> {
                        rbArtist.isChecked = true
                    }
                    "Key_sort_by_duration" -> {
                        rbDuration.isChecked = true
                    }
                    "Key_sort_by_size" -> {
                        rbFileSize.isChecked = true
                    }
                    "Key_sort_by_date" -> {
                        rbDateModification.isChecked = true
                    }
                }

                when {
                    "Key_sort_order_by_ascending".contains(
                        mSortOrderBy
                    ) -> {
                        // This branch tests whether mSortOrderBy is a substring of the ascending
                        // key; the initial empty value also passes, so ascending starts checked.
                        rbOrderByContinue.isChecked = true
                    }
                    "Key_sort_order_by_descending".contains(
                        mSortOrderBy
                    ) -> {
                        rbOrderByDescending.isChecked = true
                    }
                }
                // Choosing a field re-sorts immediately using the order group's current choice.
                // The child index of the checked order button is 0 for ascending and anything else
                // is treated as descending.
                rgSortBy.setOnCheckedChangeListener { group, _ ->
                    // Index 0 of the order group is ascending
                    val sortOrderBy: Int =
                        rgSortOrderBy.indexOfChild(rgSortOrderBy.findViewById<View>(rgSortOrderBy.checkedRadioButtonId))
                    Log.e("hnv233323", "sortBy:$sortOrderBy")
                    when (group.checkedRadioButtonId) {
                        R.id.rb_title -> {
                            if (sortOrderBy == 0) {
                                Collections.sort(lstAudio, compareBy<Song> { it.title })
                            } else {
                                Collections.sort(lstAudio, compareByDescending<Song> { it.title })
                            }
                            mSortBy = "Key_sort_by_name"
                        }
                        R.id.rb_artist -> {
                            // Artist sorting is delegated to SortUtils together with the order
                            // index rather than done with an inline comparator.
                            SortUtils.sortByArtist(lstAudio, sortOrderBy)
                            mSortBy = "Key_sort_by_artist"
                        }
                        R.id.rb_album -> {
                            if (sortOrderBy == 0) {
                                Collections.sort(lstAudio, compareBy<Song> { it.album })
                            } else {
                                Collections.sort(lstAudio, compareByDescending<Song> { it.album })
                            }
                            mSortBy = "Key_sort_by_album"
                        }
                        R.id.rb_size -> {
                            if (sortOrderBy == 0) {
                                Collections.sort(lstAudio, compareBy<Song> { it.size })
                            } else {
                                Collections.sort(lstAudio, compareByDescending<Song> { it.size })
                            }
                            mSortBy = "Key_sort_by_size"
                        }
                        R.id.rb_duration -> {
                            if (sortOrderBy == 0) {
                                Collections.sort(lstAudio, compareBy<Song> { it.duration })
                            } else {
                                Collections.sort(lstAudio, compareByDescending<Song> { it.duration })
                            }
                            mSortBy = "Key_sort_by_duration"
                        }
                        R.id.rb_date_added -> {
                            if (sortOrderBy == 0) {
                                Collections.sort(lstAudio, compareBy<Song> { it.dateAdded })
                            } else {
                                Collections.sort(lstAudio, compareByDescending<Song> { it.dateAdded })
                            }
                            mSortBy = "Key_sort_by_date"
                        }
                    }
                    // The adapter is given the re-sorted list and the popup closes after a single
                    // choice.
                    adapter.updateList(lstAudio)
                    mPopupWindow!!.dismiss()
                }
                // Changing the order reverses lstAudio in place instead of re-sorting by mSortBy,
                // so either choice flips the list's current sequence.
                rgSortOrderBy.setOnCheckedChangeListener { group, _ ->
                    when (group.checkedRadioButtonId) {
                        R.id.rb_ascending -> {
                            lstAudio.reverse()
                            mSortOrderBy =
                                "Key_sort_order_by_ascending"
                        }
                        R.id.rb_descending -> {
                            lstAudio.reverse()
                            mSortOrderBy =
                                "Key_sort_order_by_descending"
                        }
                    }
                    adapter.updateList(lstAudio)
                    mPopupWindow!!.dismiss()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_songs)
        ButterKnife.bind(this)
        val intent = intent
        // These extras are tested in the order artist, folder, album, playlist below, and the
        // first non-null one decides which songs are loaded.
        artistShare = intent.getParcelableExtra("artist_data")
        albumShare = intent.getParcelableExtra("album_data")
        folder = intent.getParcelableExtra("folder_data")
        playlistID = intent.getStringExtra("playlist_id")
        playlistName = intent.getStringExtra("playlist_name")

        // The banner helper is a lazily created shared instance that is reused across screens.
        if (AdaptiveBanner.adsUtils == null) {
            AdaptiveBanner.adsUtils = AdaptiveBanner()
        }
        AdaptiveBanner.adsUtils!!.initBannerAds(this, adView)

        tvSelectAll.setOnClickListener {
            // Taps are ignored while all songs are already in the playlist or before the adapter
            // exists.
            if (isListExitAll == true || !::adapter.isInitialized) {

            } else {
                // Tapping the label toggles the checkbox by hand and then applies the new state to
                // every row.
                cbSelectAll.isChecked = !cbSelectAll.isChecked
                if (cbSelectAll.isChecked == true) {
                    adapter.setListSelectedAll(true)
                } else {
                    adapter.setListSelectedAll(false)
                }
            }

        }
        if (artistShare != null) {
            tvName.text = artistShare!!.name
            trackLoader = TrackLoader(this, this)
            // The extra selection begins with " AND ", so it is joined onto a query condition that
            // TrackLoader supplies; the artist id fills the single placeholder.
            trackLoader!!.sortorder = "title"
            trackLoader!!.filteralbumsong(
                " AND " + MediaStore.Audio.Media.ARTIST_ID + " = ?",
                arrayOf(
                    artistShare!!.id.toString() + ""
                )
            )
            trackLoader!!.loadInBackground()
        } else if (folder != null) {
            // Folder songs come from GetSongFolder on a plain thread, and the list is swapped and
            // bound on the UI thread.
            object : Thread() {
                override fun run() {

                    val listSongsInFolder =
                        GetSongFolder(this@AddSongsActivity).getSongsByParentId(folder!!.parentId)
                    this@AddSongsActivity.runOnUiThread {
                        lstAudio = ArrayList()
                        lstAudio.addAll(listSongsInFolder)
                        setDataRecycleView()
                    }
                }
            }.start()

        } else if (albumShare != null) {
            tvName.text = albumShare!!.albumName
            trackLoader = TrackLoader(this, this)
            trackLoader!!.sortorder = "title"
            trackLoader!!.filteralbumsong(
                " AND " + MediaStore.Audio.Media.ALBUM_ID + " = ?",
                arrayOf(
                    albumShare!!.id.toString() + ""
                )
            )
            trackLoader!!.loadInBackground()
        } else if (playlistID != null) {
            btnContinue.text = getString(R.string.add_to) + " \"" + playlistName + "\""
            trackLoader = TrackLoader(this, this)
            trackLoader!!.loadInBackground()
        }
    }

    /**
     * Callback from TrackLoader. A null list throws here, and the received list is sorted by album
     * before binding, which replaces any title order the loader used.
     */
    override fun onAudioLoadedSuccessful(lstAudio: ArrayList<Song>?) {
        this.lstAudio = lstAudio!!
        Collections.sort(lstAudio, SortUtils.Sort.BY_ALBUM)
        setDataRecycleView()
    }

    override fun onBackPressed() {
        // The shared list is cleared on the way out so the next launch does not pre-select stale
        // songs.
        lstAudioOld?.clear()
        super.onBackPressed()
    }

    companion object {
        /**
         * JvmField exposes the list as a plain static field, so other classes can fill it before
         * starting this activity.
         */
        @JvmField
        var lstAudioOld: ArrayList<Song> = ArrayList()
    }

    override fun onResume() {
        super.onResume()


    }

    /**
     * Rows here have no overflow menu, so the more-click callback does nothing.
     */
    override fun onMoreClick(song: Song, position: Int, view: View) {

    }

    /**
     * Re-checks every row after each tap: one unselected song unchecks select-all, and an empty
     * list leaves it checked.
     */
    override fun onItemSongClick(lstAudio: ArrayList<Song>, position: Int) {
        var cbSelectALl = true
        for (song in adapter.lstAudio) {
            if (song.isSelected == false) {
                cbSelectALl = false
            }
        }
        if (cbSelectALl == true) {
            cbSelectAll.isChecked = true
        } else {
            cbSelectAll.isChecked = false
        }
    }


}
