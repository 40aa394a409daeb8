/*
 * Shows albums in a two-column grid and turns album actions into playback commands. loader()
 * builds an AlbumLoader and starts it on a new thread through AlbumLoadRunnable; the pinned and
 * unpinned lists are cleared before reloads and merged by updateListArtist, pinned first, into
 * lstAlbum for GridAdapter. onCreate binds MusicPlayerService, whose connection fills
 * musicPlayerService and mBound. An album action stores its key in ACTION, onQueryArtist loads
 * that album's tracks, and onAudioLoadedSuccessful acts on them according to ACTION. The options
 * menu opens the equalizer, a sort popup whose choices persist in PreferenceUtils, or a dialog for
 * unhiding albums.
 */
package com.ak41.mp3player.ui.fragment.tab_main.album

import android.app.Dialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.IBinder
import android.util.DisplayMetrics
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.PopupWindow
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import butterknife.BindView
import butterknife.ButterKnife

import com.ak41.mp3player.R
import com.ak41.mp3player.adapter.GridAdapter
import com.ak41.mp3player.adapter.HideArtistAdapter
import com.ak41.mp3player.base.BaseFragmentLoader
import com.ak41.mp3player.bus.NotifyDeleteMusic
import com.ak41.mp3player.bus.RefreshListSong
import com.ak41.mp3player.data.loader.AlbumLoader
import com.ak41.mp3player.data.loader.TrackLoader
import com.ak41.mp3player.data.model.Album
import com.ak41.mp3player.data.model.Song
import com.ak41.mp3player.database.HideAlbumDatabaseHelper
import com.ak41.mp3player.service.MusicPlayerService
import com.ak41.mp3player.ui.activity.EqualizerActivity
import com.ak41.mp3player.ui.activity.PlayerActivity
import com.ak41.mp3player.ui.dialog.DialogMoreAlbumUtil
import com.ak41.mp3player.ui.fragment.tab_main.song.SongListenner
import com.ak41.mp3player.utils.InterstitialAds
import com.ak41.mp3player.utils.PreferenceUtils
import com.ak41.mp3player.utils.SortUtils

import es.dmoral.toasty.Toasty

import java.util.Collections

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FragmentAlbum : BaseFragmentLoader(), GridAdapter.OnItemAlbumClickListener, AlbumListenner,
    SongListenner, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Set in onAttach from the host context; attaching to a host that does not implement
     * OnFragmentInteractionListener throws a RuntimeException instead.
     */
    private lateinit var mListener: OnFragmentInteractionListener
    lateinit var albumsLoader: AlbumLoader
    /**
     * Replaced by a new loader on each onQueryArtist call; stays null until the first album
     * action.
     */
    private var trackLoader: TrackLoader? = null
    lateinit var gridAdapter: GridAdapter
    /**
     * Albums kept ahead of the rest. They are sorted and reversed apart from lstAlbumNoPin, so
     * after every merge they stay at the top of lstAlbum whatever the chosen sort.
     */
    @JvmField
    var lstAlbumPin: ArrayList<Album> = ArrayList()
    /**
     * The remaining albums, appended after the pinned ones whenever lstAlbum is rebuilt.
     */
    @JvmField
    var lstAlbumNoPin: ArrayList<Album> = ArrayList()
    /**
     * Key of the pending album action, written by onQueryArtist and read once the tracks arrive in
     * onAudioLoadedSuccessful. A non-empty result with any key other than the four checked there
     * is left unused.
     */
    private var ACTION: String = ""
    /**
     * True between onServiceConnected and onServiceDisconnected; onDestroy unbinds only while it
     * is true.
     */
    private var mBound: Boolean = false
    private lateinit var musicPlayerService: MusicPlayerService
    /**
     * The song object from the last NotifyDeleteMusic event that caused a reload, compared by
     * identity so the same event object does not reload twice.
     */
    private var mSongDelete = Song()
    private lateinit var mSwipeRefreshLayout: SwipeRefreshLayout
    lateinit var dialogMoreArtist: DialogMoreAlbumUtil
    @JvmField
    var view: View? = null
    @JvmField
    var mLastClickTime: Long = 0

    /**
     * Receives the binder for the bindService call in onCreate; musicPlayerService is lateinit and
     * has no value until onServiceConnected has run.
     */
    var connection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            val binder = service as MusicPlayerService.MusicServiceBinder
            musicPlayerService = binder.service
            mBound = true
        }

        override fun onServiceDisconnected(name: ComponentName) {
            mBound = false
        }
    }

    @BindView(R.id.tv_count_album)
    lateinit var tv_count_album: TextView

    @BindView(R.id.tvNoSongs)
    lateinit var tvNoSongs: TextView

    @BindView(R.id.rv_album)
    lateinit var rv_album: RecyclerView

    @BindView(R.id.relative)
    lateinit var relative: RelativeLayout

    /**
     * Backing list handed to GridAdapter; updateListArtist clears and refills this same instance
     * rather than assigning a new list.
     */
    var lstAlbum: ArrayList<Album> = ArrayList()

    /**
     * Each call builds a new AlbumLoader and starts its load on a new thread, so the caller
     * returns at once; classId 0 makes AlbumLoadRunnable treat this fragment as FragmentAlbum.
     */
    override fun loader() {
        albumsLoader = AlbumLoader(requireContext(), this)
        val runnable = AlbumLoadRunnable(this, 0)
        Thread(runnable).start()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnFragmentInteractionListener) {
            mListener = context
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }

    /**
     * Callback with the tracks of the album requested in onQueryArtist; what is done with them
     * depends on ACTION.
     */
    override fun onAudioLoadedSuccessful(t: ArrayList<Song>) {
        // An album with no tracks only shows an error toast, whatever ACTION holds.
        if (t.isEmpty()) {

            Toasty.error(requireContext(), getString(R.string.txt_no_song_to_play)).show()
            return
        } else if (ACTION == "key_add_to_queue") {

            // Adding to the queue needs the service running; otherwise only an info toast is shown
            // and the tracks are dropped.
            val isServiceRunning = MusicPlayerService.isServiceRunning
            if (!isServiceRunning) {
                Toasty.info(requireContext(), getString(R.string.play_song)).show()
            } else {
                musicPlayerService.addToQueue(t)
            }
        } else if (ACTION == "key_shuffle") {

            // Shuffle, like play, starts playback at once and then opens the player through
            // startPlayerActivity.
            musicPlayerService.shuffleMusic(t)
            startPlayerActivity()
        } else if (ACTION == "key_play_next") {

            // With the service running the tracks are inserted after the current song; otherwise
            // they are played directly and the player opens.
            if (MusicPlayerService.isServiceRunning) {
                musicPlayerService.addSongToNext(t)
            } else {
                musicPlayerService.playSong(t)
                startPlayerActivity()
            }
        } else if (ACTION == "key_play") {
            musicPlayerService.playSong(t)
            startPlayerActivity()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        val intent = Intent(requireContext(), MusicPlayerService::class.java)
        // BIND_AUTO_CREATE creates the service if needed; the binding is held for the fragment's
        // life and released in onDestroy.
        requireContext().bindService(intent, connection, Context.BIND_AUTO_CREATE)
    }


    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_tab, menu)
        // Turns on menu_album, the item that opens the hidden-album dialog in
        // onOptionsItemSelected.
        menu.findItem(R.id.menu_album).isVisible = true
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        view = inflater.inflate(R.layout.fragment_album, container, false)
        // Binding must come before loader() and any use of rv_album, tvNoSongs or the other
        // @BindView fields, since those lateinit fields are filled here.
        ButterKnife.bind(this, view!!)
        loader()
        // Its context is reused later to build the hidden-album dialog.
        dialogMoreArtist = DialogMoreAlbumUtil(requireContext())
        mSwipeRefreshLayout = view!!.findViewById(R.id.swipe_container)
        mSwipeRefreshLayout.setOnRefreshListener(this)
        mSwipeRefreshLayout.setColorSchemeResources(
            R.color.colorPrimary,
            android.R.color.holo_green_dark,
            android.R.color.holo_orange_dark,
            android.R.color.holo_blue_dark
        )

        return view
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onDeleteSong(music: NotifyDeleteMusic) {
        // Sticky events can be delivered again on registration; the identity check skips a reload
        // for a song object that was already handled.
        if (music.song !== mSongDelete) {
            lstAlbumPin.clear()
            lstAlbumNoPin.clear()
            loader()
            mSongDelete = music.song
        }
    }

    /**
     * Every RefreshListSong event, including a sticky one replayed on registration, empties both
     * lists and reloads all albums.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onRefresh(song: RefreshListSong) {
        lstAlbumPin.clear()
        lstAlbumNoPin.clear()
        loader()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unbinding is tried only after a connection; any exception from unbindService is
        // swallowed so destruction still completes.
        if (mBound) {
            try {
                requireContext().unbindService(connection)
            } catch (e: Exception) {
                //ignored
            }
        }
    }

    override fun onDetach() {
        super.onDetach()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Every branch ends by returning false, so the menu selection is not reported as consumed
     * here.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_equalizer_album_fragment) {
            // The equalizer opens from the interstitial's callback rather than directly.
            InterstitialAds.instance.showInterstitial(requireActivity()) {
                startActivity(Intent(requireContext(), EqualizerActivity::class.java))
            }
        } else if (item.itemId == R.id.menu_sort_album_fragment) {

            val inflater: LayoutInflater =
                layoutInflater
            val popupView: View =
                inflater.inflate(R.layout.popup_sort_album, null)
            val displayMetrics = DisplayMetrics() //Tạo một đối tượng xác định các chỉ số display : displayMetrics
            requireActivity().windowManager.defaultDisplay.getMetrics(
                displayMetrics
            ) // Lấy số liệu display
            val width = displayMetrics.widthPixels // Lấy chiều rộng

            // Popup is half the screen width, e.g. 540 px on a 1080 px display, with wrap-content
            // height, and is focusable so it receives input.
            mPopupWindow = PopupWindow(
                popupView, width / 2,
                ViewGroup.LayoutParams.WRAP_CONTENT, true
            ) //Tạo của sổ popupWindow

            // Lets Click Outside To Dismiss The popupWindow
            mPopupWindow.isTouchable = true
            mPopupWindow.isOutsideTouchable = true
            // Set Background Drawable
            mPopupWindow.setBackgroundDrawable(
                BitmapDrawable(
                    this.resources,
                    null as Bitmap?
                )
            )
            // Show a popupWindow at a certain location on the screen
            mPopupWindow.showAtLocation(view!!.findViewById<View>(R.id.ln_fragment_album_screen), Gravity.TOP, 1000, 0);

            // Lấy các radio Button :
            val radioGroupOrderBy = popupView.findViewById<View>(R.id.radio_group_order) as RadioGroup
            val radioBtnAlbum = popupView.findViewById<View>(R.id.radio_btn_album) as RadioButton
            val radioBtnNumberOfTracks = popupView.findViewById<View>(R.id.radio_btn_number_of_tracks) as RadioButton
            val radioBtnYearOfRelease = popupView.findViewById<View>(R.id.radio_btn_year_of_release) as RadioButton
            val radioBtnArtist = popupView.findViewById<View>(R.id.radio_btn_artist) as RadioButton
            val radioGroupSort = popupView.findViewById<View>(R.id.radio_group_sort) as RadioGroup
            val radioBtnASCENDING = popupView.findViewById<View>(R.id.radio_btn_ascending) as RadioButton
            val radioBtnDESCENDING = popupView.findViewById<View>(R.id.radio_btn_descending) as RadioButton

            //  Xác định trạng thái của RadioButton theo key_sort_by_tab_album, key_sort_order_tab_album
            val orderBy = PreferenceUtils.getInstance(requireContext())
                .getString("key_sort_by_tab_album")
            // Preselects the button whose key equals the stored sort key; these strings must stay
            // identical to the ones written in the listener below, spelling included.
            if ("Key_sort_by_album" == orderBy) {
                radioBtnAlbum.isChecked = true
            } else if ("kry_sort_by_number_of_tracks" == orderBy) {
                radioBtnNumberOfTracks.isChecked = true
            } else if ("kry_sort_by_year_of_release" == orderBy) {
                radioBtnYearOfRelease.isChecked = true
            } else if ("Key_sort_by_artist" == orderBy) {
                radioBtnArtist.isChecked = true
            }

            val sort = PreferenceUtils.getInstance(requireContext())
                .getString("key_sort_order_tab_album")
            // contains matches when the stored value appears anywhere inside the ascending
            // constant, and ascending is tested before descending.
            if ("Key_sort_order_by_ascending".contains(sort)) {
                radioBtnASCENDING.isChecked = true
            } else if ("Key_sort_order_by_descending".contains(sort)) {
                radioBtnDESCENDING.isChecked = true
            }
            // Lắng nghe thay đổi trạng thai RadioButton KEY_SORT_BY_TAB_ALBUM (SẮP XẾP)
            radioGroupOrderBy.setOnCheckedChangeListener { _, checkedId ->
                // position of the checked button in the sort order group
                val radioButtonID: Int = radioGroupSort.checkedRadioButtonId
                val radioButton: RadioButton? = radioGroupSort.findViewById(radioButtonID)
                // idx is the position of the checked order button inside radioGroupSort and is
                // passed to SortUtils with the sort key; with no order button checked,
                // checkedRadioButtonId is -1, findViewById returns null and idx becomes -1.
                val idx: Int = radioGroupSort.indexOfChild(radioButton)
                // Each branch stores the chosen key and sorts the pinned and unpinned lists
                // separately with it, so pinned albums stay grouped at the top.
                when (checkedId) {
                    R.id.radio_btn_album -> {
                        PreferenceUtils.getInstance(requireContext())
                            .putString(
                                "key_sort_by_tab_album",
                                "Key_sort_by_album"
                            )
                        SortUtils.sortTabAlbum(
                            lstAlbumPin,
                            "Key_sort_by_album",
                            idx
                        )
                        SortUtils.sortTabAlbum(
                            lstAlbumNoPin,
                            "Key_sort_by_album",
                            idx
                        )
                    }
                    R.id.radio_btn_number_of_tracks -> {
                        PreferenceUtils.getInstance(requireContext())
                            .putString(
                                "key_sort_by_tab_album",
                                "kry_sort_by_number_of_tracks"
                            )
                        SortUtils.sortTabAlbum(
                            lstAlbumPin,
                            "kry_sort_by_number_of_tracks",
                            idx
                        )
                        SortUtils.sortTabAlbum(
                            lstAlbumNoPin,
                            "kry_sort_by_number_of_tracks",
                            idx
                        )
                    }
                    R.id.radio_btn_year_of_release -> {
                        PreferenceUtils.getInstance(requireContext())
                            .putString(
                                "key_sort_by_tab_album",
                                "kry_sort_by_year_of_release"
                            )
                        SortUtils.sortTabAlbum(
                            lstAlbumPin,
                            "kry_sort_by_year_of_release",
                            idx
                        )
                        SortUtils.sortTabAlbum(
                            lstAlbumNoPin,
                            "kry_sort_by_year_of_release",
                            idx
                        )
                    }
                    R.id.radio_btn_artist -> {
                        PreferenceUtils.getInstance(requireContext())
                            .putString(
                                "key_sort_by_tab_album",
                                "Key_sort_by_artist"
                            )
                        SortUtils.sortTabAlbum(
                            lstAlbumPin,
                            "Key_sort_by_artist",
                            idx
                        )
                        SortUtils.sortTabAlbum(
                            lstAlbumNoPin,
                            "Key_sort_by_artist",
                            idx
                        )
                    }
                }
                // After sorting, lstAlbum is rebuilt from both lists, given to the adapter and
                // redrawn with the layout animation before the popup closes.
                updateListArtist()
                gridAdapter.lst = this.lstAlbum
                gridAdapter.notifyDataSetChanged()
                runLayoutAnimation(rv_album)
                mPopupWindow.dismiss()
            }

            //  Lắng nghe thay đổi trạng thái RadioButton KEY_SORT_ORDER_TAB_ALBUM (SẮP XẾP THEO THỨ TỰ)
            radioGroupSort.setOnCheckedChangeListener { _, checkedId ->
                when (checkedId) {
                    R.id.radio_btn_ascending -> {
                        PreferenceUtils.getInstance(requireContext())
                            .putString(
                                "key_sort_order_tab_album",
                                "Key_sort_order_by_ascending"
                            )
                    }
                    R.id.radio_btn_descending -> {
                        PreferenceUtils.getInstance(requireContext())
                            .putString(
                                "key_sort_order_tab_album",
                                "Key_sort_order_by_descending"
                            )
                    }
                }
                // A direction change reverses the current order instead of sorting again, so it
                // relies on each list already being ordered by the stored key; the pinned group
                // still comes first after the merge.
                Collections.reverse(lstAlbumNoPin)
                Collections.reverse(lstAlbumPin)
                updateListArtist()
                gridAdapter.lst = this.lstAlbum
                gridAdapter.notifyDataSetChanged()
                runLayoutAnimation(rv_album)
                mPopupWindow.dismiss()
            }
        } else if (item.itemId == R.id.menu_album) {
            // dialog listing the hidden albums so they can be shown again
            val dialogContext = dialogMoreArtist.context
            // Hidden albums are read from HideAlbumDatabaseHelper; helper.list drives both the
            // size checks below and the adapter contents.
            val helper = HideAlbumDatabaseHelper(dialogContext)
            val dialog = Dialog(dialogContext)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.dialog_hide_artist)
            val window = dialog.window!!
            val attributes = window.attributes
            attributes.gravity = Gravity.CENTER
            // Clears FLAG_BLUR_BEHIND by and-ing the flags with its inverse, leaving every other
            // window flag as it was.
            attributes.flags = attributes.flags and WindowManager.LayoutParams.FLAG_BLUR_BEHIND.inv()
            window.attributes = attributes
            dialog.window!!.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            val tvTitle = dialog.findViewById<TextView>(R.id.tvTitle)
            val tvName = dialog.findViewById<TextView>(R.id.content)
            val tvEmpty = dialog.findViewById<TextView>(R.id.tvEmpty)
            val btnCancel = dialog.findViewById<Button>(R.id.btnCancel)
            val btnUnhide = dialog.findViewById<Button>(R.id.btnOk)
            val rvHide = dialog.findViewById<RecyclerView>(R.id.rv_hide_artist)
            tvTitle.visibility = View.GONE
            rvHide.visibility = View.VISIBLE
            // The empty message shows only when no album is hidden; the list itself stays visible
            // either way.
            if (helper.list.size < 1) {
                tvEmpty.visibility = View.VISIBLE
            }
            // With more than four hidden albums the list gets the fixed R.dimen.view_height so the
            // dialog stops growing; four or fewer wrap their content.
            if (helper.list.size > 4) {
                val dimension = dialogContext.resources.getDimension(R.dimen.view_height)
                val layoutParams = rvHide.layoutParams
                layoutParams.height = dimension.toInt()
                rvHide.layoutParams = layoutParams
            } else {
                val layoutParams = rvHide.layoutParams
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                rvHide.requestLayout()
            }
            // Unhide stays disabled until the adapter's callback fires for the first time.
            btnUnhide.isEnabled = false
            tvName.text = dialogContext.getString(R.string.list_album_hide)
            btnUnhide.text = dialogContext.getString(R.string.unhide_album)
            val adapter = HideArtistAdapter(dialogContext, helper.list, 0) {
                btnUnhide.isEnabled = true
            }
            rvHide.setHasFixedSize(true)
            rvHide.layoutManager = LinearLayoutManager(dialogContext)
            rvHide.adapter = adapter
            btnCancel.setOnClickListener { dialog.dismiss() }
            // The unhide work is handed to HideSelectedClickListener together with the adapter,
            // the database helper, this fragment and the dialog.
            btnUnhide.setOnClickListener(DialogMoreAlbumUtil.HideSelectedClickListener(adapter, helper, this, dialog))
            dialog.show()
        }
        return false
    }


    /**
     * A null album does nothing. Unlike loader(), the track load is started directly on the
     * calling thread, not on a new one.
     */
    fun onQueryArtist(data: Album?, action: String) {
        data?.let {
            ACTION = action
            trackLoader = TrackLoader(this, requireContext())
            trackLoader!!.sortorder = "track"
            // Restricts the query to one album by binding its id to the placeholder, with rows
            // ordered by "track" as set above.
            trackLoader!!.filteralbumsong(" AND album_id = ?", arrayOf(it.id.toString() + ""))
            trackLoader!!.loadInBackground()
        }
    }

    /**
     * Reloads albums without clearing the pinned and unpinned lists first, unlike the event
     * handlers.
     */
    override fun onRefresh() {
        // Loading runs off the main thread, so the spinner is cleared once it has started.
        loader()
        mSwipeRefreshLayout.isRefreshing = false
    }
    /**
     * Applies the album layout animation and schedules it for the next layout pass.
     */
    fun runLayoutAnimation(recyclerView: RecyclerView) {
        val controller = AnimationUtils.loadLayoutAnimation(requireContext(), R.anim.layout_animation_album)

        recyclerView.layoutAnimation = controller
        recyclerView.scheduleLayoutAnimation()
    }

    private lateinit var mPopupWindow: PopupWindow

    interface OnFragmentInteractionListener


    //******************* RecycleViewRefresh ********
    fun setUpRecyclerView() {
        // requireActivity throws when the fragment is detached; that exception is caught here and
        // logged instead of crashing.
        try {
            // View work is posted to the main thread, so this method can be called from any
            // thread.
            requireActivity().runOnUiThread {
                updateListArtist()
                // Every call builds a new adapter and a two-column vertical grid, replacing the
                // previous ones on rv_album.
                gridAdapter = GridAdapter(requireContext(), lstAlbum, this@FragmentAlbum)
                rv_album.setHasFixedSize(true)
                rv_album.layoutManager =
                    GridLayoutManager(requireContext(), 2, GridLayoutManager.VERTICAL, false)
                rv_album.adapter = gridAdapter
                runLayoutAnimation(rv_album)
            }

        } catch (e: Exception) {
            Log.e("ttt", "Lỗi " + e.message)
        }

    }

    /**
     * Rebuilds lstAlbum as pinned then unpinned albums; tvNoSongs is shown only when both lists
     * are empty.
     */
    private fun updateListArtist() {
        lstAlbum.clear()
        lstAlbum.addAll(lstAlbumPin)
        lstAlbum.addAll(lstAlbumNoPin)
        if (lstAlbum.isEmpty()) {
            tvNoSongs.visibility = View.VISIBLE
        } else {
            tvNoSongs.visibility = View.GONE
        }
    }

    private fun startPlayerActivity() {
        // The current song is stopped before the service receives the SETDATAPLAYER action and
        // PlayerActivity is opened.
        musicPlayerService.stopSong()
        val intent = Intent(requireContext(), MusicPlayerService::class.java)
        intent.action = "com.xturn.mp3equalizer.ACTION.SETDATAPLAYER"
        requireContext().startService(intent)
        startActivity(Intent(requireContext(), PlayerActivity::class.java))
    }


}
