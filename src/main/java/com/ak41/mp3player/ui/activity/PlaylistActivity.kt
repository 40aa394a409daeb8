/*
 * Shows one playlist's songs and lets the user play, reorder, sort and edit them, while a bound
 * MusicPlayerService drives playback. The playlist can be a built-in list (recently added, last
 * played, most played), the favorites, or a user playlist. onCreate reads the playlist id and name
 * from the intent, binds the service, and wires the header, mini-player and favorite controls. It
 * then calls setDataIntent, which picks a data source by id and ends in setDataRecycleView to fill
 * the list. Once the service connects, the activity hands it the adapter and mini-player views.
 * Playback starts by loading a list into the service and sending it a SETDATAPLAYER intent, with a
 * foreground start as the fallback when a plain start throws.
 */
package com.ak41.mp3player.ui.activity

import android.app.Dialog
import android.content.ComponentName
import android.content.ContentValues
import android.content.Intent
import android.content.ServiceConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.os.SystemClock
import android.provider.MediaStore
import android.provider.Settings
import android.util.Log
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ak41.mp3player.R
import com.ak41.mp3player.adapter.ArrangementPlaylistAdapter
import com.ak41.mp3player.adapter.SongLightAdapter
import com.ak41.mp3player.base.BaseActivity2
import com.ak41.mp3player.bus.RefreshListSong
import com.ak41.mp3player.data.loader.TrackLoader
import com.ak41.mp3player.data.model.Song
import com.ak41.mp3player.database.SongListDao
import com.ak41.mp3player.database.SongListPlayedSatusSqliteHelper
import com.ak41.mp3player.database.SongListPlayedStatusDao
import com.ak41.mp3player.database.SongListSqliteHelper
import com.ak41.mp3player.listener.OnItemSongClickListener
import com.ak41.mp3player.listener.TouchHelperCallback
import com.ak41.mp3player.ringtone.RingdroidEditActivity
import com.ak41.mp3player.service.MusicPlayerService
import com.ak41.mp3player.ui.activity.listsong.ListSongActivity
import com.ak41.mp3player.ui.dialog.DialogMoreListener
import com.ak41.mp3player.ui.dialog.DialogMoreSongUtil
import com.ak41.mp3player.ui.fragment.tab_main.song.SongListenner
import com.ak41.mp3player.utils.SortUtils
import com.ak41.mp3player.utils.ThumbnailUtils
import com.ak41.mp3player.utils.ViewUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.simplemobiletools.commons.extensions.baseConfig
import com.simplemobiletools.commons.views.MyTextView

import es.dmoral.toasty.Toasty

import java.util.Collections
import java.util.Locale

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PlaylistActivity : BaseActivity2(), SongListenner, OnItemSongClickListener,
    DialogMoreListener {
    /**
     * Holds either one of the built-in keys checked in setDataIntent or the table key handed to
     * SongListSqliteHelper. The lazy helpers below read it, so they must not be touched before
     * onCreate sets it.
     */
    var playlist_id: String? = null
    /**
     * Prefixed with an empty string in onCreate, so a missing extra becomes the text "null" rather
     * than a null value.
     */
    var playlist_name = ""
    /**
     * Song count on screen. setDataRecycleView sets it from lstAudio.size, and
     * onDeleteSongSuccessFull lowers it by one at a time without reloading.
     */
    var countSong = 0
    /**
     * Replaced with a new LinearLayoutManager on every setDataRecycleView call.
     */
    var llManager: LinearLayoutManager? = null

    /**
     * Current sort field key. Any value other than the name, album and artist keys makes the sort
     * dialog select the default option and disable the order buttons.
     */
    var mSortBy = ""
    /**
     * Starts as the ascending key, so the ascending button is pre-checked the first time the sort
     * dialog opens.
     */
    var mSortOrderBy = "Key_sort_order_by_ascending"
    lateinit var dialogSort: Dialog
    /**
     * Time of the last accepted song tap, from elapsedRealtime, used by the one-second guard in
     * onItemSongClick.
     */
    var mLastClickTime: Long = 0

    /**
     * The lazy adapter reads this when it is first created, so the value must be set before the
     * adapter is first touched. setDataIntent sets it true for user playlists and favorites just
     * before attaching the drag helper.
     */
    var isArrangement = false
    /**
     * True only for the favorites list; removals from it also refresh the service's love-song
     * state.
     */
    var isLoveSong = false
    /**
     * Song waiting for the write-settings permission. onNeedPermisionWriteSetting sets it and
     * onResume consumes it once.
     */
    var ringtone: Song? = null
    /**
     * Built once in onCreate and reused for every song's more-options dialog; this activity is
     * passed in as its DialogMoreListener.
     */
    var dialogMore: DialogMoreSongUtil? = null

    //MUSIC Function
    var musicPlayerService: MusicPlayerService? = null
    /**
     * True only between onServiceConnected and onServiceDisconnected; onDestroy unbinds only while
     * it is set.
     */
    var mBound = false
    /**
     * Songs currently backing the screen. Each data source replaces or refills it, and the sort
     * dialog sorts it in place.
     */
    var lstAudio: ArrayList<Song> = ArrayList()

    /**
     * Created on first access and fixed from then on, so the isArrangement value it captures is
     * whatever that field holds at that moment.
     */
    val adapter by lazy {
        SongLightAdapter(
            this,
            this,
            false,
            isArrangement
        )
    }
    /**
     * Used only for the recently-added list; this activity is passed for both constructor
     * arguments.
     */
    val trackLoader by lazy { TrackLoader(this, this) }
    /**
     * Opens the table keyed by playlist_id. Being lazy, it is not created until songListDao is
     * first read in setDataIntent, after the id is known.
     */
    private val sqliteHelper by lazy{
        SongListSqliteHelper(this, playlist_id)
    }
    /**
     * Shared by the last-played and most-played lists, which set its SQL_QUERRY and LIMIT fields
     * before each read.
     */
    val sqliteStatusHelper by lazy {
        SongListPlayedSatusSqliteHelper(this)
    }
    private val songListDao by lazy{
        SongListDao(sqliteHelper)
    }
    private val songStatusListDao by lazy {
        SongListPlayedStatusDao(sqliteStatusHelper)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_playlist)
        val intent = intent
        playlist_id = intent.getStringExtra("playlist_id")
        playlist_name = "" + intent.getStringExtra("playlist_name")
        dialogMore = DialogMoreSongUtil(this, this, false)
        var intentMP = Intent(this, MusicPlayerService::class.java)
        // Binding is asynchronous. musicPlayerService stays null until onServiceConnected runs,
        // and the play-all and song-tap handlers check for that.
        bindService(intentMP, connection, BIND_AUTO_CREATE)
        val mToolbar = findViewById<Toolbar>(R.id.toolbar3)
        setSupportActionBar(mToolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Header artwork comes from an album thumbnail id chosen by ThumbnailUtils, cached on disk
        // with every strategy and center-cropped.
        Glide.with(this).load(ThumbnailUtils.getIDThumbAlbumRandom())
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .centerCrop()
            .into(findViewById<ImageView>(R.id.imv_thumb))

        val appBarLayout = findViewById<AppBarLayout>(R.id.appBarLayout)
        appBarLayout.addOnOffsetChangedListener(object : ListSongActivity.AppBarStateChangeListener() {
            override fun onStateChange(state: Int) {
                Log.e("hnv23232", "onStateChange: $state")
                // The header image fades with the reported value divided by 500: 250 gives alpha
                // 0.5 and 0 makes it fully transparent.
                val alpha =
                    state.toFloat() / 500f
                findViewById<ImageView>(R.id.imv_thumb).alpha = alpha
            }

            override fun onStateChanged() {}
        })

        val btnAddSongs = findViewById<FloatingActionButton>(R.id.fab)
        btnAddSongs.setOnClickListener {
            // A second tap inside ViewUtils' double-click window is dropped, so the add-songs
            // screen opens once.
            if (ViewUtils.isDoubleClick()) {
                return@setOnClickListener
            }
            onClickAddSongs()
        }
        findViewById<MyTextView>(R.id.btn_play_all).setOnClickListener {
            // An empty list shows an error toast; a null service makes the tap do nothing.
            if (lstAudio.size > 0) {
                if (musicPlayerService == null) return@setOnClickListener
                // The whole adapter list is queued from index 0. The current song is stopped and a
                // check list sized to the list is created, all before the service is sent the
                // SETDATAPLAYER action.
                musicPlayerService!!.setListMusic(
                    adapter.lstAudio,
                    0
                )
                musicPlayerService!!.songPos = 0
                musicPlayerService!!.stopSong()
                musicPlayerService!!.createCheckList(adapter.lstAudio.size)
                val play_service_intent =
                    Intent(this, MusicPlayerService::class.java)
                play_service_intent.action =
                    "com.xturn.mp3equalizer.ACTION.SETDATAPLAYER"
                play_service_intent.putExtra("need_foreground_service", false)
                // startService can throw on API 26 and up when the app may not start a background
                // service. The catch then retries with startForegroundService and
                // need_foreground_service set to true.
                try {
                    startService(play_service_intent)
                    Log.e("ttt", "start background service")
                } catch (e: Exception) {
                    if (Build.VERSION.SDK_INT >= 26) {
                        play_service_intent.putExtra("need_foreground_service", true)
                        startForegroundService(play_service_intent)
                        Log.e("ttt", "start foreground service")
                    } else {
                        startService(play_service_intent)
                    }
                }
                // The full player opens after the service start in this path, as in
                // onItemSongClick.
                val gotoPlayer =
                    Intent(this, PlayerActivity::class.java)
                gotoPlayer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(gotoPlayer)
            } else {
                Toasty.error(
                    this,
                    getString(R.string.txt_no_song_to_play)
                ).show()
            }
        }
        // Tapping the mini-player opens the full player without changing the queue.
        findViewById<RelativeLayout>(R.id.viewPlayerPlaylist)
            .setOnClickListener {
                val playerAct =
                    Intent(this, PlayerActivity::class.java)
                playerAct.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(playerAct)
            }

        // Sends the PLAYPAUSE action with the same background-then-foreground start fallback as
        // play-all.
        findViewById<ImageButton>(R.id.btn_play_pause_playlist).setOnClickListener {
            val play_service_intent = Intent(
                this,
                MusicPlayerService::class.java
            )
            play_service_intent.action =
                "com.xturn.mp3equalizer.ACTION.PLAYPAUSE"
            play_service_intent.putExtra(
                "need_foreground_service",
                false
            )
            try {
                startService(play_service_intent)
                Log.e("ttt", "start background service")
            } catch (e: Exception) {
                if (Build.VERSION.SDK_INT >= 26) {
                    play_service_intent.putExtra("need_foreground_service", true)
                    startForegroundService(play_service_intent)
                    Log.e("ttt", "start foreground service")
                } else {
                    startService(play_service_intent)
                }
            }
        }
        val imvChangeLoveM = findViewById<ImageView>(R.id.imv_favorite_playlist)
        imvChangeLoveM.setOnClickListener {
            // A DAO over the favorites table is built on each tap, keyed "DEFAULT_FAVORITE" as in
            // setDataIntent.
            val favoriteSqliteHelper =
                SongListSqliteHelper(
                    this,
                    "DEFAULT_FAVORITE"
                )
            val likeSongDao =
                SongListDao(favoriteSqliteHelper)
            // Assumes the service is bound. The icon changes before the database write, and the
            // service's love state is refreshed afterwards in both branches.
            if (!musicPlayerService!!.checkLoveSong()) { // Add to love List
                imvChangeLoveM.setImageResource(R.drawable.ic_favorite_on_playlist)
                val rs = likeSongDao.insertFavoriteSong(musicPlayerService!!.getCurentSong())
                // An insert result of -1 is reported as the song already being a favorite.
                if (rs != -1L) {
                    Toasty.success(
                        this,
                        getString(R.string.add_to_love_song_done)
                    ).show()
                } else {
                    Toasty.warning(
                        this,
                        getString(R.string.song_exist)
                    ).show()
                }
            } else { // Delete to Like list
                imvChangeLoveM.setImageResource(R.drawable.ic_favorite_playlist_normal)
                // Removing a favorite shows no toast; only the icon changes.
                likeSongDao.deleteFavoriteSong(musicPlayerService!!.getCurentSong())
            }
            musicPlayerService!!.refreshLoveSong()
        }
        // Data loads before EventBus registration. A pending sticky RefreshListSong with isRefresh
        // true, delivered at registration, therefore triggers a second load.
        setDataIntent()
        EventBus.getDefault().register(this)
        // A TextView must be in the selected state for a marquee ellipsize to scroll.
        findViewById<TextView>(R.id.tv_name_playlist).isSelected = true
    }

    /**
     * Picks the data source from playlist_id: the MediaStore loader for recently added, the
     * played-status table for last and most played, and the playlist table for every other id,
     * favorites included. A null id loads nothing. It runs again on every refresh and every
     * removal from the playlist.
     */
    fun setDataIntent() {
        if (playlist_id != null) {
            when (playlist_id) {
                "playlist_recently_added" -> {
                    supportActionBar?.title = getString(com.ak41.mp3player.R.string.recently_added)
                    // Newest additions first, ordered by MediaStore's DATE_ADDED column
                    // descending.
                    trackLoader.sortorder = MediaStore.Audio.Media.DATE_ADDED + " DESC"
                    trackLoader.filterDateAdded()
                    trackLoader.loadInBackground()
                }
                "playlist_last_played" -> {
                    // The ordering and limit fields are set before allFavoriteSong is read. Last
                    // played orders by TIME descending. This read runs on the main thread, unlike
                    // the playlist branch.
                    sqliteStatusHelper.SQL_QUERRY = "TIME DESC "
                    sqliteStatusHelper.LIMIT = " 30"
                    supportActionBar?.title = getString(com.ak41.mp3player.R.string.last_played)
                    lstAudio = songStatusListDao.allFavoriteSong
                    findViewById<MyTextView>(R.id.txtSongCount).text =
                        "" + lstAudio.size + " " + getString(R.string.songs)
                    setDataRecycleView()
                }
                "playlist_most_played" -> {
                    // Same as last played but ordered by COUNT descending.
                    sqliteStatusHelper.SQL_QUERRY = "COUNT DESC "
                    sqliteStatusHelper.LIMIT = " 30"
                    supportActionBar?.title = getString(com.ak41.mp3player.R.string.most_played)
                    lstAudio = songStatusListDao.allFavoriteSong
                    findViewById<MyTextView>(R.id.txtSongCount).text =
                        "" + lstAudio.size + " " + getString(R.string.songs)
                    setDataRecycleView()
                }
                else -> {
                    // User playlists and favorites support drag reordering, so isArrangement is
                    // set before the adapter is first touched below.
                    isArrangement = true
                    val callback: ItemTouchHelper.Callback =
                        TouchHelperCallback(object : ArrangementPlaylistAdapter.ItemTouchListener {
                            override fun onItemMove(fromPosition: Int, toPosition: Int) {
                                // Shifts the dragged row one slot at a time. Moving 2 to 5 swaps
                                // (2,3), (3,4), (4,5), so the row lands at 5 and rows 3 to 5 move
                                // up one. Moving 5 to 2 swaps (5,4), (4,3), (3,2).
                                if (fromPosition < toPosition) {
                                    for (i in fromPosition until toPosition) {
                                        Collections.swap(
                                            adapter.lstAudio,
                                            i,
                                            i + 1
                                        )
                                    }
                                } else {
                                    for (i in fromPosition downTo toPosition + 1) {
                                        Collections.swap(
                                            adapter.lstAudio,
                                            i,
                                            i - 1
                                        )
                                    }
                                }
                                adapter.notifyItemMoved(fromPosition, toPosition)
                                // A manual drag leaves the list in no field order, so the sort
                                // dialog will show the default option next time.
                                mSortBy = "key_sort_by_default"
                            }

                            override fun onDragFinish() {
                                // Persist the new order of every song in the playlist table
                                Thread {
                                    for (song in adapter.lstAudio) {
                                        val position = adapter.lstAudio.indexOf(song)
                                        val dao = songListDao
                                        dao.sqLiteDatabase = dao.database.writableDatabase
                                        val values = ContentValues()
                                        values.put("INDEX_POSITION", position)
                                        Log.e(
                                            "Result",
                                            "" + dao.sqLiteDatabase.update(
                                                dao.TABLE_NAME,
                                                values,
                                                "SONG_ID = ?",
                                                arrayOf(song.id.toString())
                                            ).toLong()
                                        )
                                    }
                                }.start()
                                // Runs at once, without waiting for the write thread. If the
                                // service's current item is still in the list, the service
                                // receives its new index together with the reordered list.
                                if (adapter.lstAudio.indexOf(adapter.itemIndex) != -1) {
                                    musicPlayerService!!.updateList(adapter.lstAudio.indexOf(adapter.itemIndex), adapter.lstAudio)
                                }
                            }
                        })
                    val touchHelper = ItemTouchHelper(callback)
                    touchHelper.attachToRecyclerView(findViewById<RecyclerView>(R.id.rv_listSong))
                    // On the first call this access also creates the adapter, now with
                    // isArrangement true.
                    adapter.itemTouchHelper = touchHelper
                    // Favorites keep the add-songs button hidden and set isLoveSong. Other
                    // playlists show the button and use the intent's name as the title.
                    if (playlist_id == "DEFAULT_FAVORITE") {
                        supportActionBar?.title =
                            getString(com.ak41.mp3player.R.string.favorite_song)
                        isLoveSong = true
                    } else {
                        findViewById<FloatingActionButton>(R.id.fab).visibility = View.VISIBLE
                        supportActionBar?.title = playlist_name
                    }
                    // The loading overlay stays up until setDataRecycleView hides it on the UI
                    // thread.
                    findViewById<LinearLayout>(R.id.frmLoading).visibility = View.VISIBLE
                    Thread {
                        // The table is read on a worker thread; the count and list views are then
                        // updated back on the UI thread.
                        lstAudio = songListDao.allFavoriteSong
                        Log.e("hnv22222222", "setDataIntent: ${lstAudio.size}")
                        runOnUiThread {
                            findViewById<MyTextView>(R.id.txtSongCount).text =
                                String.format(
                                    Locale.getDefault(), "%d %s",
                                    lstAudio.size,
                                    getString(R.string.songs)
                                )
                            setDataRecycleView()
                        }
                    }.start()
                }
            }
        }
    }

    /**
     * Sticky, so an event posted before registration is still delivered when onCreate registers.
     * After reloading, a false event replaces the sticky one, so the next registration does not
     * reload again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onRefresh(refreshListSong: RefreshListSong) {
        if (refreshListSong.isRefresh) {
            setDataIntent()
            EventBus.getDefault().postSticky(RefreshListSong(false))
        }
    }

    /**
     * Pushes lstAudio into the adapter and re-attaches a fresh layout manager and the adapter. It
     * then refreshes the count text, the empty-list message and countSong, and hides the loading
     * overlay. Every data source ends here.
     */
    fun setDataRecycleView() {
        adapter.updateList(lstAudio)
        llManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_listSong).layoutManager = llManager
        findViewById<RecyclerView>(R.id.rv_listSong).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.rv_listSong).adapter = adapter
        findViewById<MyTextView>(R.id.txtSongCount).text =
            String.format(
                Locale.getDefault(), "%d %s",
                lstAudio.size,
                getString(R.string.songs)
            )
        findViewById<MyTextView>(R.id.tvEmptyList).visibility =
            if (lstAudio.size > 0) View.GONE else View.VISIBLE
        countSong = lstAudio.size
        findViewById<LinearLayout>(R.id.frmLoading).visibility = View.GONE
    }

    // Override
    override fun onAudioLoadedSuccessful(lstSong: ArrayList<Song>) {
        // Copies into the existing list rather than replacing the reference, then refreshes the
        // views.
        lstAudio.clear()
        lstAudio.addAll(lstSong)
        setDataRecycleView()
    }

    override fun onItemSongClick(lstSong: ArrayList<Song>, songPos: Int) {
        // Ignored while the service is unbound or within 1000 ms of the last accepted tap: a tap
        // 600 ms after the previous one is dropped, one at 1200 ms goes through.
        if (musicPlayerService == null ||
            SystemClock.elapsedRealtime() - mLastClickTime < 1000
        ) return
        // The adapter's list, not the lstSong argument, is queued, starting at the tapped
        // position.
        this.musicPlayerService!!.setListMusic(
            adapter.lstAudio,
            songPos
        )
        this.musicPlayerService!!.songPos = songPos
        this.musicPlayerService!!.stopSong()
        val play_service_intent =
            Intent(this, MusicPlayerService::class.java)
        play_service_intent.action =
            "com.xturn.mp3equalizer.ACTION.SETDATAPLAYER"
        play_service_intent.putExtra("need_foreground_service", false)
        try {
            startService(play_service_intent)
            Log.e("ttt", "start background service")
        } catch (e: Exception) {
            if (Build.VERSION.SDK_INT >= 26) {
                play_service_intent.putExtra("need_foreground_service", true)
                startForegroundService(play_service_intent)
                Log.e("ttt", "start foreground service")
            } else {
                startService(play_service_intent)
            }
        }
        val gotoPlayer = Intent(this, PlayerActivity::class.java)
        gotoPlayer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(gotoPlayer)
        // Set only after a tap is accepted, so rejected taps do not extend the guard.
        mLastClickTime = SystemClock.elapsedRealtime()
    }

    override fun onMoreClick(song: Song, position: Int, v: View) {
        // playlist_id is passed to the dialog before it is shown and must not be null here.
        dialogMore!!.isRemoveSongFromPlaylist(playlist_id!!)
        // The flags passed are (true, false) only when the service is playing and the tapped
        // song's path matches its current item. A paused or unbound service gets the same (false,
        // true) form as any other song.
        if (musicPlayerService != null && musicPlayerService!!.isPlay()) {
            if (song.mSongPath == musicPlayerService!!.getItemIndex().mSongPath) {
                dialogMore!!.showDialogMore(song, true, false)
            } else {
                dialogMore!!.showDialogMore(song, false, true)
            }
        } else {
            dialogMore!!.showDialogMore(song, false, true)
        }
    }

    override fun onAddToPlayNext(
        song: Song,
        action: String
    ) {
        // Queue and play-next need a running service, otherwise an info toast is shown instead.
        // Any other action is ignored.
        if (action == "key_add_to_queue") {
            if (!MusicPlayerService.isServiceRunning) {
                Toasty.info(this, getString(R.string.play_song)).show()
            } else {
                this.musicPlayerService!!.addToQueue(song)
            }
        } else {
            if (action == "key_play_next") {
                if (!MusicPlayerService.isServiceRunning) {
                    Toasty.info(this, getString(R.string.play_song)).show()
                } else {
                    this.musicPlayerService!!.addSongToNext(song)
                }
            }
        }
    }

    override fun onEditTagsSong(song: Song) {
    }

    /**
     * Reloads from the current source. For favorites, the service's love state is refreshed first.
     */
    override fun onDeleteSongFromPlaylist(song: Song) {
        if (isLoveSong) {
            musicPlayerService!!.refreshLoveSong()
        }
        setDataIntent()
    }

    override fun onDeleteSongSuccessFull(song: Song) {
        // Only songs present in lstAudio are handled. The count drops by one and the matching row
        // is removed from the adapter without a reload.
        if (lstAudio.contains(song)) {
            countSong--
            findViewById<MyTextView>(R.id.txtSongCount).text = countSong.toString() + " " + getString(R.string.songs)
            adapter.removeAt(adapter.lstAudio.indexOf(song))
        }
    }

    /**
     * When the service connects, it is handed this screen's adapter and mini-player views. Only
     * after they are set is initAdapterControlPlaylist called.
     */
    val connection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(
            compName: ComponentName,
            binder: IBinder
        ) {
            // The cast assumes the binder is the service's own MusicServiceBinder.
            val bindercc = binder as MusicPlayerService.MusicServiceBinder
            musicPlayerService = bindercc.service
            // init view
            if (musicPlayerService != null) {
                musicPlayerService!!.adapterSongLight = adapter
                musicPlayerService!!.rv_songPlaylist = findViewById(R.id.rv_listSong)
                musicPlayerService!!.viewPlayerPlaylist = findViewById(R.id.viewPlayerPlaylist)
                musicPlayerService!!.tv_artist_playlist = findViewById(R.id.tv_artist_playlist)
                musicPlayerService!!.tv_name_playlist = findViewById(R.id.tv_name_playlist)
                musicPlayerService!!.btn_play_pause_playlist = findViewById(R.id.btn_play_pause_playlist)
                musicPlayerService!!.imv_favorite_playlist = findViewById(R.id.imv_favorite_playlist)
                musicPlayerService!!.seekBarPlaylist = findViewById(R.id.seekBarPlaylist)
            }
            if (musicPlayerService != null) {
                musicPlayerService!!.initAdapterControlPlaylist()
            }
            mBound = true
        }

        // Only clears mBound, so onDestroy will skip unbinding.
        override fun onServiceDisconnected(arg0: ComponentName) {
            mBound = false
        }
    }

    override fun onRequestDeleteFile(song: Song) {
    }

    // Menu
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.control_playlist, menu)
        // The add-song item is hidden for the three built-in lists and for favorites, matching the
        // floating button that setDataIntent shows only for user playlists.
        if (playlist_id == "playlist_recently_added" || playlist_id == "playlist_last_played" || playlist_id == "playlist_most_played" || playlist_id == "DEFAULT_FAVORITE") {
            menu.findItem(R.id.action_add_song_playlist).isVisible = false
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val position = item.groupId
        Log.e("hnv2323", "onOptionsItemSelected: $position")
        when (item.itemId) {
            R.id.action_add_song_playlist -> {
                onClickAddSongs()
            }
            R.id.action_shortcurt_playlist -> {
                ViewUtils.createShortcutPlaylist(
                    this,
                    playlist_id,
                    playlist_name
                )
            }
            R.id.setting_equalizer_playlist -> {
                startActivity(Intent(this, EqualizerActivity::class.java))
            }
            /**Sort  popup */
            R.id.action_sort_playlist -> {
                // A fast second tap returns false without opening another dialog.
                if (ViewUtils.isDoubleClick()) return false
                dialogSort = Dialog(this)
                dialogSort.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialogSort.setContentView(R.layout.popup_sort_songs_in_playlist)
                var window = dialogSort.window
                var wlp = window!!.attributes
                // The dialog sits at the bottom at full width, with blur-behind cleared, the
                // DialogAnimation style, and a transparent window background so the layout's own
                // background shows.
                wlp.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                wlp.flags = wlp.flags and WindowManager.LayoutParams.FLAG_BLUR_BEHIND.inv()
                window.attributes = wlp
                dialogSort.window?.attributes?.windowAnimations =
                    R.style.DialogAnimation
                dialogSort.window
                    ?.setBackgroundDrawableResource(android.R.color.transparent)
                dialogSort.window?.setLayout(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT
                )
                dialogSort.show()
                // Set up sort view
                val radio_group_1 = dialogSort.findViewById<RadioGroup>(R.id.radio_group_1)
                val rbName = dialogSort.findViewById<RadioButton>(R.id.rb_name)
                val rbDefault = dialogSort.findViewById<RadioButton>(R.id.rb_default_sort)
                val rbAlbum = dialogSort.findViewById<RadioButton>(R.id.rb_album)
                val rbArtist = dialogSort.findViewById<RadioButton>(R.id.rb_artist)
                val radio_group_2 = dialogSort.findViewById<RadioGroup>(R.id.radio_group_2)
                val rb_Ascending = dialogSort.findViewById<RadioButton>(R.id.rb_order_by_ascending)
                val rb_descending =
                    dialogSort.findViewById<RadioButton>(R.id.rb_order_by_descending)
                val lnlPopup =
                    dialogSort.findViewById<ConstraintLayout>(R.id.lnlBgPopup)
                // Theme check: a bordered drawable background when the in-app theme is in use,
                // otherwise the configured background colour.
                if (baseConfig.backgroundInApp
                    != baseConfig.not_use_theme_in_app
                ) {
                    lnlPopup.setBackgroundResource(R.drawable.bg_dialog_top_border)
                } else {
                    lnlPopup.setBackgroundColor(baseConfig.backgroundColor)
                }
                // contains is called on each full key with mSortOrderBy as its argument, so the
                // stored order is matched against the key strings.
                if ("Key_sort_order_by_ascending".contains(mSortOrderBy)) {
                    rb_Ascending.isChecked = true
                } else if ("Key_sort_order_by_descending"
                        .contains(mSortOrderBy)
                ) {
                    rb_descending.isChecked = true
                }
                // Name, album and artist pre-check their own button. Any other key selects the
                // default option and disables, unchecks and dims every order button.
                if (mSortBy == "Key_sort_by_name") {
                    rbName.isChecked = true
                } else if (mSortBy == "Key_sort_by_album") {
                    rbAlbum.isChecked = true
                } else if (mSortBy == "Key_sort_by_artist") {
                    rbArtist.isChecked = true
                } else {
                    rbDefault.isChecked = true
                    val count = radio_group_2.childCount
                    for (i in 0 until count) {
                        (radio_group_2.getChildAt(i) as RadioButton).isEnabled =
                            false
                        (radio_group_2.getChildAt(i) as RadioButton).isChecked =
                            false
                        (radio_group_2.getChildAt(i) as RadioButton).alpha = 0.5f
                    }
                }
                // Picking a field re-enables the order buttons and sorts lstAudio in place, using
                // the index of the order currently checked. That index is -1 when no order button
                // is checked, as after the default state.
                radio_group_1.setOnCheckedChangeListener { group, checkedId ->
                    val id = radio_group_1.checkedRadioButtonId
                    // The selected order (ascending/descending) is passed as its index in the order group
                    val sortBy = radio_group_2.indexOfChild(
                        radio_group_2
                            .findViewById(radio_group_2.checkedRadioButtonId)
                    )
                    Log.e("hnv233323", "sortBy:$sortBy")
                    val countRadio = radio_group_2.childCount
                    for (i in 0 until countRadio) {
                        (radio_group_2.getChildAt(i) as RadioButton).isEnabled = true
                    }
                    when (id) {
                        R.id.rb_name -> {
                            mSortBy = "Key_sort_by_name"
                            SortUtils.sortTabSong(lstAudio, "Key_sort_by_name", sortBy)
                        }
                        R.id.rb_album -> {
                            mSortBy = "Key_sort_by_album"
                            SortUtils.sortTabSong(lstAudio, "Key_sort_by_album", sortBy)
                        }
                        R.id.rb_artist -> {
                            mSortBy = "Key_sort_by_artist"
                            SortUtils.sortTabSong(lstAudio, "Key_sort_by_artist", sortBy)
                        }
                        else -> {
                            mSortBy = "key_sort_by_default"
                            var i = 0
                            while (i < radio_group_2.childCount) {
                                (radio_group_2.getChildAt(i) as RadioButton).isEnabled =
                                    false
                                ++i
                            }
                        }
                    }
                    // Each field choice pushes the list to the adapter and closes the dialog.
                    adapter.updateList(lstAudio)
                    dialogSort.dismiss()
                }
                // Both order choices reverse lstAudio in place, so the list flips each time the
                // checked order changes. For example, [A, B, C] becomes [C, B, A] on choosing
                // descending.
                radio_group_2.setOnCheckedChangeListener { group, checkedId ->
                    when (group.checkedRadioButtonId) {
                        R.id.rb_order_by_ascending -> {
                            mSortOrderBy = "Key_sort_order_by_ascending"
                            Collections.reverse(lstAudio)
                        }
                        R.id.rb_order_by_descending -> {
                            mSortOrderBy = "Key_sort_order_by_descending"
                            Collections.reverse(lstAudio)
                        }
                        else -> {
                        }
                    }
                    adapter.updateList(lstAudio)
                    dialogSort.dismiss()
                }
            }
            // Home acts as back.
            android.R.id.home -> super.onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Second half of the ringtone flow. On return from the write-settings screen, a pending song
     * opens the ringtone editor if writing is allowed, or shows an error otherwise. Either way it
     * is cleared, so this runs once. Below API level M nothing happens here.
     */
    override fun onResume() {
        super.onResume()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ringtone != null) {
                if (Settings.System.canWrite(this)) {
                    val gotoSetRingtone =
                        Intent(this, RingdroidEditActivity::class.java)
                    gotoSetRingtone.putExtra("song_share", ringtone)
                    startActivity(gotoSetRingtone)
                } else {
                    Toasty.error(applicationContext, R.string.txt_need_permission).show()
                }
                ringtone = null
            }
        }
    }

    /**
     * Opens this app's write-settings page and keeps the song for onResume to pick up.
     */
    override fun onNeedPermisionWriteSetting(ringtone: Song) {
        val intent = Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
        intent.data = Uri.parse("package:$packageName")
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
        this.ringtone = ringtone
    }

    // function
    fun onClickAddSongs() {
        // The current songs replace the contents of AddSongsActivity's shared lstAudioOld before
        // launch, and the playlist id and name go along as extras.
        val lstAudio = this.lstAudio
        AddSongsActivity.lstAudioOld.clear()
        AddSongsActivity.lstAudioOld.addAll(lstAudio)
        val gotoActAddSong = Intent(
            this,
            AddSongsActivity::class.java
        )
        gotoActAddSong.putExtra("playlist_name", playlist_name)
        gotoActAddSong.putExtra("playlist_id", playlist_id)
        startActivity(gotoActAddSong)
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onDestroy() {
        // Unbinds only while connected, and any exception from unbinding is ignored. Unregistering
        // from EventBus pairs with the register call in onCreate.
        if (mBound) {
            try {
                unbindService(connection)
            } catch (ignored: Exception) {
            }
        }
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
