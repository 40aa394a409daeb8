/*
 * Shows the songs of one album, artist, folder or playlist, chosen by whichever intent extra is
 * present, in a screen with a collapsing header and a mini player at the bottom. onCreate reads
 * the extras, binds to MusicPlayerService and calls setDataIntent. setDataIntent loads the songs
 * on a background thread or straight from a DAO, then hands them to setDataRecycleView on the UI
 * thread. Once bound, the service is given the mini player's views so it can update them itself,
 * and onResume repeats that hand-off. Playing, sorting, deleting and playlist edits all work on
 * the shared lstAudio list and push it back into the adapter, while sticky EventBus events
 * refresh, hide or close parts of the screen.
 */
package com.ak41.mp3player.ui.activity.listsong

import android.content.ComponentName
import android.content.ContentUris
import android.content.Intent
import android.content.IntentSender
import android.content.ServiceConnection
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Icon
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.os.SystemClock
import android.provider.MediaStore
import android.provider.Settings
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Log
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.ak41.mp3player.R
import com.ak41.mp3player.adapter.SongLightAdapter
import com.ak41.mp3player.base.BaseActivity
import com.ak41.mp3player.base.BaseApplication
import com.ak41.mp3player.base.GlideRequests
import com.ak41.mp3player.bus.AddToLoveSong
import com.ak41.mp3player.bus.CloseDialog
import com.ak41.mp3player.bus.RefreshListSong
import com.ak41.mp3player.bus.StopService
import com.ak41.mp3player.data.loader.TrackLoader
import com.ak41.mp3player.data.model.Folder
import com.ak41.mp3player.data.model.Song
import com.ak41.mp3player.database.SongListDao
import com.ak41.mp3player.database.SongListPlayedSatusSqliteHelper
import com.ak41.mp3player.database.SongListPlayedStatusDao
import com.ak41.mp3player.database.SongListSqliteHelper
import com.ak41.mp3player.listener.OnItemSongClickListener
import com.ak41.mp3player.query_folder.GetSongFolder
import com.ak41.mp3player.service.MusicPlayerService
import com.ak41.mp3player.ui.activity.EqualizerActivity
import com.ak41.mp3player.ui.activity.PlayerActivity
import com.ak41.mp3player.ui.dialog.DialogMoreListener
import com.ak41.mp3player.ui.dialog.DialogMoreSongUtil
import com.ak41.mp3player.ui.fragment.tab_main.song.SongListenner
import com.ak41.mp3player.utils.AdaptiveBanner
import com.ak41.mp3player.utils.AppUtils
import com.ak41.mp3player.utils.PreferenceUtils
import com.ak41.mp3player.utils.SortUtils
import com.ak41.mp3player.utils.ThumbnailUtils
import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.simplemobiletools.commons.extensions.getBaseConfig

import es.dmoral.toasty.Toasty

import java.io.File
import java.util.Collections
import java.util.Locale

import kotlin.math.abs

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Serves as the loader callback (onAudioLoadedSuccessful), the target for list item clicks and the
 * listener for the more-actions dialog. TrackLoader, SongLightAdapter and DialogMoreSongUtil are
 * all given this instance, so their results come back to the methods below.
 */
class ListSongActivity : BaseActivity(), SongListenner, OnItemSongClickListener,
    DialogMoreListener {


    @BindView(R.id.tvLocation)
    lateinit var tvLocation: TextView

    /**
     * Container that AdaptiveBanner loads its banner into during onCreate.
     */
    @BindView(R.id.adView)
    lateinit var adView: FrameLayout

    @BindView(R.id.rvListSong)
    lateinit var rvListSong: RecyclerView

    /**
     * Sends a play/pause action to the service on tap. The same button is handed to the service,
     * which can change its icon.
     */
    @BindView(R.id.btn_play_pause)
    lateinit var btn_play_pause: ImageButton

    /**
     * Progress bar of the mini player, handed to the service as progress_listsongAct.
     */
    @BindView(R.id.seek_bar_button)
    lateinit var seek_bar_button: RoundCornerProgressBar

    @BindView(R.id.tv_count_song)
    lateinit var tv_count_song: TextView

    /**
     * Its icon is switched by its own click handler and by onAddToLoveSong, and the service also
     * holds a reference to it.
     */
    @BindView(R.id.btn_favorite_playlist)
    lateinit var btn_favorite_playlist: ImageView

    @BindView(R.id.btnPlayAll)
    lateinit var btnPlayAll: TextView

    /**
     * Header image. Its alpha is driven by the app bar offset listener registered in onCreate.
     */
    @BindView(R.id.imgThumb)
    lateinit var imgThumb: ImageView

    /**
     * Opens PlayerActivity on tap. It is hidden when a StopService(true) event arrives.
     */
    @BindView(R.id.bottom_player)
    lateinit var bottom_player: RelativeLayout

    @BindView(R.id.song_name)
    lateinit var song_name: TextView

    @BindView(R.id.song_artist)
    lateinit var song_artist: TextView

    @BindView(R.id.mToolbar)
    lateinit var mToolbar: Toolbar

    @BindView(R.id.imgThumbFake)
    lateinit var imgThumbFake: ImageView

    @BindView(R.id.appBarLayout)
    lateinit var appBarLayout: AppBarLayout

    @BindView(R.id.collapsing_toolbar)
    lateinit var collapsing_toolbar: CollapsingToolbarLayout

    @BindView(R.id.ctlListSongs)
    lateinit var ctlListSongs: ConstraintLayout

    /**
     * Replaced on every setDataRecycleView call. Handlers that use it (sorting, deleting, playlist
     * removal) therefore need at least one finished load first.
     */
    lateinit var adapter: SongLightAdapter
    /**
     * The songs now shown. Each load replaces the whole list object, sorting reorders it in place
     * and deletes shrink it. onListenAll checks isInitialized because a background load may not
     * have finished.
     */
    lateinit var lstAudio: ArrayList<Song>

    /**
     * Assigned in onServiceConnected and null until the bind completes. This is why onListenAll,
     * onItemSongClick and onAddToLoveSong first check it for null.
     */
    var musicPlayerService: MusicPlayerService? = null
    /**
     * Created in setDataIntent only for the last-played and most-played lists.
     */
    lateinit var songStatusListDao: SongListPlayedStatusDao
    /**
     * Created in setDataIntent for table-backed playlists, including DEFAULT_FAVORITE.
     */
    lateinit var songListDao: SongListDao
    lateinit var mPopupWindow: PopupWindow
    /**
     * Assigned on the background thread that loads a folder's songs.
     */
    lateinit var mGetSongFolder: GetSongFolder
    /**
     * Assigned inside the loader thread for albums and artists, and on the main thread for
     * recently added.
     */
    lateinit var trackLoader: TrackLoader

    /**
     * 0 is the getLongExtra default and means no artist or album was passed. The sort popup hides
     * the artist or album option only when the id is non-zero.
     */
    var artistShare_id: Long = 0
    var albumShare_id: Long = 0

    /**
     * Folder passed as the parcelable extra data_folder. Its parentId is the id its songs are
     * fetched by.
     */
    var dataFolder: Folder? = null

    /**
     * Holds a user playlist id or one of the built-in ids "DEFAULT_FAVORITE",
     * "playlist_recently_added", "playlist_last_played" or "playlist_most_played". setDataIntent
     * loads each of these in its own way.
     */
    var playlist_id: String? = null
    var playlist_name: String? = null
    var albumShare_name: String? = null
    var artistShare_name: String? = null
    var albumShare_thumb: String? = null
    var folderPath: String? = null

    /**
     * Set by the setDataIntent branch that loaded the list. onMoreClick copies these flags into
     * dialogMore's hideActionAlbum, hideActionArtist and hideActionFolder.
     */
    var isHideArtist = false
    var isHideAlbum = false
    var isHideFolder = false

    var dialogMore: DialogMoreSongUtil? = null

    /**
     * elapsedRealtime of the last accepted item click. A tap that comes within 1000 ms of it is
     * ignored.
     */
    var mLastClickTime: Long = 0

    /**
     * True only for the DEFAULT_FAVORITE playlist. Removals then also make the service refresh its
     * favourite data.
     */
    var isLoveSong = false
    /**
     * Count shown in the header. setDataRecycleView resets it, and each delete decrements it
     * instead of recounting the list.
     */
    var countSong = 0

    /**
     * onDestroy unbinds only when this is true.
     */
    var mBound = false
    /**
     * Current sort key. The popup compares it with the "Key_sort_by_..." constants (capital K), so
     * "key_sort_by_default" or any other value shows the "none" option as selected.
     */
    var mSortBy: String? = ""

    /**
     * Steps run in a fixed order. Views exist only after setContentView and ButterKnife.bind, and
     * the extras must be read before the sort key is chosen and before setDataIntent uses them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for statusBarColor to take effect. A
        // transparent status bar over the drawable window background lets the header reach under
        // the status bar.
        val window = this.window
        val background = resources.getDrawable(R.drawable.toolbar_color_main)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = resources.getColor(android.R.color.transparent)
        window.navigationBarColor = Color.BLACK
        window.setBackgroundDrawable(background)

        setContentView(R.layout.activity_list_song)
        ButterKnife.bind(this)

        val intent = this.intent

        // More than one source extra may be present. setDataIntent and the shortcut builder both
        // check them in the order album, artist, folder path, folder, playlist, and the first
        // non-null one wins.
        albumShare_name = intent.getStringExtra("album_name")
        albumShare_id = intent.getLongExtra("album_id", 0)
        albumShare_thumb = intent.getStringExtra("album_thumb")

        artistShare_id = intent.getLongExtra("artist_id", 0)
        artistShare_name = intent.getStringExtra("artist_name")

        folderPath = intent.getStringExtra("folder_path")

        playlist_id = intent.getStringExtra("playlist_id")
        playlist_name = intent.getStringExtra("playlist_name")
        dataFolder = intent.getParcelableExtra("data_folder")


        // Created once and reused for the more menu of every song.
        dialogMore = DialogMoreSongUtil(this, this, true)

        val fillter = Intent(this, MusicPlayerService::class.java)
        // BIND_AUTO_CREATE creates the service if it is not running. The connection callback comes
        // later on the main thread, so musicPlayerService is still null for the rest of onCreate.
        bindService(fillter, connection, BIND_AUTO_CREATE)


        // Playlists always open unsorted so their stored order shows. Every other source reuses
        // the last sort chosen on this screen.
        if (playlist_id == null) {
            mSortBy = PreferenceUtils.getInstance(this).getString("key_sort_by_activity_list_songs")
        } else {
            mSortBy = "key_sort_by_default"
        }

        // Play/pause goes through startService with an action intent rather than the bound
        // instance, so it does not depend on the bind having completed.
        btn_play_pause.setOnClickListener {
            val intent = Intent(this, MusicPlayerService::class.java)
            intent.action = "com.xturn.mp3equalizer.ACTION.PLAYPAUSE"
            this.startService(intent)
        }

        // The favourite state and the song come from the service's current song, so this handler
        // needs the service bound.
        btn_favorite_playlist.setOnClickListener {
            val songListSqliteHelper =
                SongListSqliteHelper(this, "DEFAULT_FAVORITE")
            val songListDao = SongListDao(songListSqliteHelper)

            if (!musicPlayerService?.checkLoveSong()!!) {
                btn_favorite_playlist.setImageResource(R.drawable.ic_favorite_on_playlist)
                //not add
                if (songListDao.insertFavoriteSong(musicPlayerService?.getCurentSong()) != -1L) {
                    Toasty.success(this, this.getString(R.string.add_to_love_song_done)).show()
                } else {
                    Toasty.warning(this, this.getString(R.string.song_exist)).show()
                }

            } else {
                //da add
                btn_favorite_playlist.setImageResource(R.drawable.ic_favorite_playlist_normal)
                songListDao.deleteFavoriteSong(musicPlayerService?.getCurentSong())
            }
            // Runs after either branch so the service's checkLoveSong agrees with the favourites
            // table on its next call.
            musicPlayerService?.refreshLoveSong()
        }

        bottom_player.setOnClickListener {
            val i = Intent(this, PlayerActivity::class.java)
            // The activity is started with FLAG_ACTIVITY_NEW_TASK. onListenAll and onItemSongClick
            // start it the same way.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            this.startActivity(i)
        }

        setDataIntent()

        // The banner helper is created once and shared through the static field.
        if (AdaptiveBanner.adsUtils == null) {
            AdaptiveBanner.adsUtils = AdaptiveBanner()
        }
        AdaptiveBanner.adsUtils.initBannerAds(this, adView)

        //for collasing toolbar
        setSupportActionBar(mToolbar)

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // Fades the header as the bar collapses. onStateChange receives the remaining scroll
        // distance only when it is 500 px or less, so alpha falls from 1 at 500 px to 0 when fully
        // collapsed; 250 px left gives 0.5.
        appBarLayout.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged() {

            }

            override fun onStateChange(remaining: Int) {
                Log.e("hnv23232", "onStateChange: $remaining")
                imgThumb.alpha = remaining / 500F
            }
        })

        mToolbar.setNavigationOnClickListener { onBackPressed() }

    }


    /**
     * Makes the create-shortcut entry of the shared menu_tab menu visible on this screen.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val menuInflater = menuInflater
        menuInflater.inflate(R.menu.menu_tab, menu)
        menu.findItem(R.id.action_create_shortcut).isVisible = true
        return true
    }

    /**
     * Handles the equalizer, shortcut and sort items, and returns the superclass result in every
     * case.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_setting -> {
                val i = Intent(this, EqualizerActivity::class.java)
                startActivity(i)
            }
            R.id.action_create_shortcut -> {
                // The shortcut intent carries the same extras that onCreate reads, so launching it
                // rebuilds this screen for the same source. CLEAR_TASK together with NEW_TASK
                // starts it in a fresh task.
                var i = Intent(this, ListSongActivity::class.java)
                i.action = Intent.ACTION_MAIN
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

                // Used as the label and icon when none of the source branches below matches.
                var shortName: String? = "Mp3 player"
                var icon = R.mipmap.logo_folder

                if (albumShare_name != null) {
                    i.putExtra("album_id", albumShare_id)
                    i.putExtra("album_name", albumShare_name)
                    i.putExtra("album_thumb", albumShare_thumb)
                    shortName = albumShare_name
                    icon = R.mipmap.logo_album
                } else if (artistShare_name != null) {
                    i.putExtra("artist_id", artistShare_id)
                    i.putExtra("artist_name", artistShare_name)
                    shortName = artistShare_name
                    icon = R.mipmap.logo_artist
                } else if (folderPath != null) {
                    // Takes the label from the parent directory, the same name setDataIntent shows
                    // as the title for folder_path.
                    val file = File(folderPath!!)
                    shortName = file.parentFile.name
                    i.putExtra("folder_path", folderPath)
                    Log.e("hnv22222", "createShortcut: $folderPath")
                } else if (dataFolder != null) {
                    shortName = dataFolder!!.name
                    Log.e("hnv22222", "createShortcut: ${dataFolder!!.path}")
                    // The shortcut reopens through folder_path, not data_folder. A relaunch
                    // therefore takes the folderPath branch of setDataIntent, which uses the
                    // parent of that path, so a path inside the folder is stored.
                    i.putExtra("folder_path", File(dataFolder!!.path, ".").path)
                } else if (playlist_id != null) {
                    i.putExtra("playlist_id", playlist_id)
                    i.putExtra("playlist_name", playlist_name)
                    // Built-in playlist ids are shown with localized labels, and user playlists
                    // with their own names.
                    shortName = if (playlist_id == "DEFAULT_FAVORITE") {
                        getString(R.string.favorite_song)
                    } else if (playlist_id == "playlist_recently_added") {
                        getString(R.string.recently_added)
                    } else if (playlist_id == "playlist_last_played") {
                        getString(R.string.last_played)
                    } else if (playlist_id == "playlist_most_played") {
                        getString(R.string.most_played)
                    } else {
                        playlist_name
                    }
                }

                // Before API 26 the shortcut is requested through the launcher install broadcast,
                // with "duplicate" set to false. From API 26 on, ShortcutManager pin requests are
                // used.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    val shortcutIntent = Intent()
                    shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, i)
                    shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortName)

                    val imageResource =
                        Intent.ShortcutIconResource.fromContext(
                            this, icon
                        )
                    shortcutIntent.putExtra(
                        Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                        imageResource
                    )
                    shortcutIntent.action = "com.android.launcher.action.INSTALL_SHORTCUT"
                    shortcutIntent.putExtra("duplicate", false)
                    sendBroadcast(shortcutIntent)
                } else {
                    val mShortcutManager = getSystemService(ShortcutManager::class.java)

                    if (mShortcutManager!!.isRequestPinShortcutSupported) {
                        // shortName is both the id and the label. An album and a folder that are
                        // both called "Live" would share the id "Live", and the pinned list check
                        // below turns the second one away with a toast.
                        val shortcutInfo =
                            ShortcutInfo.Builder(this, shortName)
                                .setIntent(i)
                                .setIcon(
                                    Icon.createWithResource(
                                        this,
                                        icon
                                    )
                                )
                                .setShortLabel(shortName)
                                .build()

                        var isItemExistedInWorkSpace = false
                        // Searches the pinned shortcuts for one whose id equals shortName and
                        // stops at the first match.
                        for (shortcutInfo in mShortcutManager.pinnedShortcuts) {
                            if (TextUtils.equals(shortcutInfo.id, shortName)) {
                                Toasty.error(
                                    this,
                                    getString(R.string.create_shortcut_already) + " " + shortName
                                ).show()
                                isItemExistedInWorkSpace = true
                                break
                            }
                        }

                        if (!isItemExistedInWorkSpace) {
                            try {
                                // Any exception from the pin request is caught and shown as a
                                // failure toast.
                                mShortcutManager.requestPinShortcut(shortcutInfo, null)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Toasty.error(this, getString(R.string.create_shortcut_fail)).show()
                            }
                        }
                    }
                }
            }
            // Builds the sort popup at half the screen width each time the item is chosen. Its
            // listeners close over the current lstAudio and adapter.
            R.id.action_sort -> {
                val sortOrderInflater =
                    layoutInflater.inflate(R.layout.popup_sort_songs, null)
                val displaymetrics = DisplayMetrics()
                windowManager.defaultDisplay.getMetrics(displaymetrics)
                val width = (displaymetrics.widthPixels / 2)
                val height = RelativeLayout.LayoutParams.WRAP_CONTENT
                mPopupWindow = PopupWindow(sortOrderInflater, width, height, true)
                mPopupWindow.isTouchable = true
                mPopupWindow.isOutsideTouchable = true

                // A non-null background drawable is set on the popup so that touches outside it
                // can dismiss it.
                mPopupWindow.setBackgroundDrawable(BitmapDrawable(resources, null as Bitmap?))
                mPopupWindow.showAtLocation(
                    findViewById<View>(R.id.ctl_list_songs),
                    Gravity.TOP,
                    1000,
                    0
                )

                val rdg_sort_by = sortOrderInflater.findViewById<RadioGroup>(R.id.rg_sort_by)
                val rdb_sort_by_name =
                    sortOrderInflater.findViewById<RadioButton>(R.id.rb_title)
                val rdb_sort_by_artist =
                    sortOrderInflater.findViewById<RadioButton>(R.id.rb_artist)
                val rdb_sort_by_album =
                    sortOrderInflater.findViewById<RadioButton>(R.id.rb_album)
                val rdb_sort_by_duration =
                    sortOrderInflater.findViewById<RadioButton>(R.id.rb_duration)
                val rdb_sort_by_size =
                    sortOrderInflater.findViewById<RadioButton>(R.id.rb_size)
                val rdb_sort_by_date =
                    sortOrderInflater.findViewById<RadioButton>(R.id.rb_date_added)
                val rdb_sort_by_none =
                    sortOrderInflater.findViewById<RadioButton>(R.id.rdb_sort_by_none)

                val rdg_sort_order_by =
                    sortOrderInflater.findViewById<RadioGroup>(R.id.rg_sort_order)
                val rdb_sort_order_by_ascending = sortOrderInflater.findViewById<RadioButton>(
                    R.id.rb_ascending
                )
                val rdb_sort_order_by_descending = sortOrderInflater.findViewById<RadioButton>(
                    R.id.rb_descending
                )

                // On this screen the popup offers "none" and hides sorting by size.
                rdb_sort_by_none.visibility = View.VISIBLE
                rdb_sort_by_size.visibility = View.GONE

                // Preselects the button for the current key. Any other value, including
                // "key_sort_by_default", selects "none" and disables the order buttons, because an
                // order only applies once a key is set.
                when {
                    "Key_sort_by_name" == mSortBy -> rdb_sort_by_name.isChecked = true
                    "Key_sort_by_album" == mSortBy -> rdb_sort_by_album.isChecked = true
                    "Key_sort_by_artist" == mSortBy -> rdb_sort_by_artist.isChecked = true
                    "Key_sort_by_duration" == mSortBy -> rdb_sort_by_duration.isChecked = true
                    "Key_sort_by_size" == mSortBy -> rdb_sort_by_size.isChecked = true
                    "Key_sort_by_date" == mSortBy -> rdb_sort_by_date.isChecked = true

                    else -> {
                        rdb_sort_by_none.isChecked = true
                        for (i in 0 until rdg_sort_order_by.childCount) {
                            (rdg_sort_order_by.getChildAt(i) as RadioButton).isEnabled = false
                        }
                    }
                }

                // On an artist screen the artist option is hidden, because every song shares that
                // field. A stored "Key_sort_by_artist" then falls back to "none". Album screens do
                // the same for the album option.
                if (artistShare_id != 0L) {
                    rdb_sort_by_artist.visibility = View.GONE
                    if ("Key_sort_by_artist" == mSortBy) {
                        rdb_sort_by_none.isChecked = true
                        for (i in 0 until rdg_sort_order_by.childCount) {
                            (rdg_sort_order_by.getChildAt(i) as RadioButton).isEnabled = false
                        }
                    }
                } else if (albumShare_id != 0L) {
                    rdb_sort_by_album.visibility = View.GONE
                    if ("Key_sort_by_album" == mSortBy) {
                        rdb_sort_by_none.isChecked = true
                        for (i in 0 until rdg_sort_order_by.childCount) {
                            (rdg_sort_order_by.getChildAt(i) as RadioButton).isEnabled = false
                        }
                    }
                }

                // The stored order is matched against the ascending and descending constants to
                // preselect one order button.
                val mSortOrder =
                    PreferenceUtils.getInstance(this)
                        .getString("key_sort_order_activity_list_songs")

                if ("Key_sort_order_by_ascending".contains(mSortOrder!!)) {
                    rdb_sort_order_by_ascending.isChecked = true
                } else if ("Key_sort_order_by_descending".contains(mSortOrder)) {
                    rdb_sort_order_by_descending.isChecked = true
                }

                // On a key change this re-enables the order buttons. For non-playlists it also
                // stores the key. It then sorts lstAudio in place with SortUtils, passing the
                // index of the checked order button (-1 when none is checked), updates the adapter
                // and closes the popup.
                rdg_sort_by.setOnCheckedChangeListener { group, _ ->
                    val check = group.checkedRadioButtonId
                    val sortBy =
                        rdg_sort_order_by.indexOfChild(rdg_sort_order_by.findViewById(rdg_sort_order_by.checkedRadioButtonId))
                    Log.e("hnv233323", "sortBy:$sortBy")

                    for (i in 0 until rdg_sort_order_by.childCount) {
                        (rdg_sort_order_by.getChildAt(i) as RadioButton).isEnabled = true
                    }
                    when {
                        // Each key branch sets mSortBy and sorts with the matching
                        // "Key_sort_by_..." constant. The preference is written only when
                        // playlist_id is null, so playlists keep their default order on the next
                        // visit.
                        rdb_sort_by_artist.id == check -> {
                            if (playlist_id == null) {
                                PreferenceUtils.getInstance(this)
                                    .putString(
                                        "key_sort_by_activity_list_songs",
                                        "Key_sort_by_artist"
                                    )
                            }
                            mSortBy = "Key_sort_by_artist"
                            SortUtils.sortTabSong(
                                lstAudio,
                                "Key_sort_by_artist",
                                sortBy
                            )
                        }
                        rdb_sort_by_date.id == check -> {
                            mSortBy = "Key_sort_by_date"
                            if (playlist_id == null) {
                                PreferenceUtils.getInstance(this)
                                    .putString(
                                        "key_sort_by_activity_list_songs",
                                        "Key_sort_by_date"
                                    )
                            }
                            SortUtils.sortTabSong(lstAudio, "Key_sort_by_date", sortBy)
                        }
                        rdb_sort_by_album.id == check -> {
                            if (playlist_id == null) {
                                PreferenceUtils.getInstance(this)
                                    .putString(
                                        "key_sort_by_activity_list_songs",
                                        "Key_sort_by_album"
                                    )
                            }
                            mSortBy = "Key_sort_by_album"
                            SortUtils.sortTabSong(
                                lstAudio,
                                "Key_sort_by_album",
                                sortBy
                            )
                        }
                        rdb_sort_by_duration.id == check -> {
                            mSortBy = "Key_sort_by_duration"

                            if (playlist_id == null) {
                                PreferenceUtils.getInstance(this)
                                    .putString(
                                        "key_sort_by_activity_list_songs",
                                        "Key_sort_by_duration"
                                    )
                            }

                            SortUtils.sortTabSong(
                                lstAudio,
                                "Key_sort_by_duration",
                                sortBy
                            )
                        }
                        rdb_sort_by_name.id == check -> {
                            if (playlist_id == null) {
                                PreferenceUtils.getInstance(this)
                                    .putString(
                                        "key_sort_by_activity_list_songs",
                                        "Key_sort_by_name"
                                    )
                            }
                            mSortBy = "Key_sort_by_name"
                            SortUtils.sortTabSong(lstAudio, "Key_sort_by_name", sortBy)
                        }
                        rdb_sort_by_size.id == check -> {
                            mSortBy = "Key_sort_by_size"
                            if (playlist_id == null) {
                                PreferenceUtils.getInstance(this)
                                    .putString(
                                        "key_sort_by_activity_list_songs",
                                        "Key_sort_by_size"
                                    )
                            }
                            SortUtils.sortTabSong(lstAudio, "Key_sort_by_size", sortBy)
                        }
                        else -> {
                            // "None" writes the default key to the preference even for playlists.
                            // It leaves lstAudio in its current order and disables the order
                            // buttons again.
                            mSortBy = "key_sort_by_default"
                            PreferenceUtils.getInstance(this)
                                .putString(
                                    "key_sort_by_activity_list_songs",
                                    "key_sort_by_default"
                                )
                            for (i in 0 until rdg_sort_order_by.childCount) {
                                (rdg_sort_order_by.getChildAt(i) as RadioButton).isEnabled = false
                            }
                        }
                    }
                    adapter.updateList(lstAudio)
                    mPopupWindow.dismiss()
                }


                // Either order button reverses the current list in place and stores the chosen
                // order. The list is flipped once per change, not sorted again.
                rdg_sort_order_by.setOnCheckedChangeListener { group, _ ->
                    val check = group.checkedRadioButtonId

                    if (rdb_sort_order_by_ascending.id == check) {
                        PreferenceUtils.getInstance(this)
                            .putString(
                                "key_sort_order_activity_list_songs",
                                "Key_sort_order_by_ascending"
                            )
                        Collections.reverse(lstAudio)
                    } else if (rdb_sort_order_by_descending.id == check) {
                        PreferenceUtils.getInstance(this)
                            .putString(
                                "key_sort_order_activity_list_songs",
                                "Key_sort_order_by_descending"
                            )
                        Collections.reverse(lstAudio)

                    }

                    adapter.updateList(lstAudio)
                    mPopupWindow.dismiss()
                }
            }
        }

        return super.onOptionsItemSelected(item)
    }


    /**
     * Each time the screen returns to the front, this re-attaches its mini player views to the
     * bound service and asks the service to fill them. On the first start the service is still
     * null here, and onServiceConnected does the same work.
     */
    override fun onResume() {
        super.onResume()
        Log.e("hnv232323", "onResume: ")
        if (musicPlayerService != null) {
            val seek_bar_button = seek_bar_button
            val bottom_player = bottom_player
            val song_name = song_name
            val song_artist = song_artist
            val btn_play_pause = btn_play_pause
            val btn_favorite_playlist = btn_favorite_playlist
            musicPlayerService!!.viewPlayerListSongAct = bottom_player
            musicPlayerService!!.tv_name_listsongAct = song_name
            musicPlayerService!!.tv_artist_listsongAct = song_artist
            musicPlayerService!!.btn_play_pause_listSongAct = btn_play_pause
            musicPlayerService!!.progress_listsongAct = seek_bar_button
            musicPlayerService!!.imv_favorite_listSongAct = btn_favorite_playlist
            musicPlayerService!!.initDataListSongActivity()
        }
    }

    /**
     * Does the same view hand-off as onResume once the bind completes, then records that the
     * activity is bound.
     */
    var connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, binder: IBinder) {
            musicPlayerService =
                (binder as MusicPlayerService.MusicServiceBinder).service

            val seek_bar_button = seek_bar_button
            val bottom_player = bottom_player
            val song_name = song_name
            val song_artist = song_artist
            val btn_play_pause = btn_play_pause
            val btn_favorite_playlist = btn_favorite_playlist
            musicPlayerService!!.viewPlayerListSongAct = bottom_player
            musicPlayerService!!.tv_name_listsongAct = song_name
            musicPlayerService!!.tv_artist_listsongAct = song_artist
            musicPlayerService!!.btn_play_pause_listSongAct = btn_play_pause
            musicPlayerService!!.progress_listsongAct = seek_bar_button
            musicPlayerService!!.imv_favorite_listSongAct = btn_favorite_playlist
            musicPlayerService!!.initDataListSongActivity()

            mBound = true
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            // Only clears the flag. musicPlayerService keeps its old reference.
            mBound = false
        }
    }

    /**
     * Picks the source by the first non-null extra among album, artist, folder path, data folder
     * and playlist. Album and artist songs come from TrackLoader on a new thread, ordered by track
     * number, and arrive through onAudioLoadedSuccessful. Folders load through GetSongFolder on a
     * thread and post back, and most playlists are read on the calling thread. It runs again on
     * refresh events and after a playlist removal, and each run rebuilds the adapter.
     */
    fun setDataIntent() {
        getBaseConfig(this).backgroundInApp
        getBaseConfig(this)
        (Glide.with(this) as GlideRequests).load(ThumbnailUtils.getIDThumbAlbumRandom())
            .error(R.drawable.ic_thumb_horizontal)
            .into(imgThumb)

        if (albumShare_name != null) {
            mToolbar.title = albumShare_name
            Thread {
                trackLoader = TrackLoader(this, this)
                trackLoader.sortorder =
                    MediaStore.Audio.Media.TRACK
                // Adds an album filter with the id as a bound argument; album id 42 gives " AND
                // album_id = ?" with ["42"].
                trackLoader.filteralbumsong(
                    " AND album_id = ?",
                    arrayOf(albumShare_id.toString())
                )
                trackLoader.loadInBackground()
            }.start()
            isHideAlbum = true

        } else if (artistShare_name != null) {
            mToolbar.title = artistShare_name
            Thread {
                trackLoader = TrackLoader(this, this)
                trackLoader.sortorder =
                    MediaStore.Audio.Media.TRACK
                // Same as the album branch, but filtered by artist_id.
                trackLoader.filteralbumsong(
                    " AND artist_id = ?",
                    arrayOf(artistShare_id.toString())
                )
                trackLoader.loadInBackground()
            }.start()
            isHideArtist = true

        } else if (folderPath != null) {
            // folder_path names an entry inside the folder, and the folder is its parent.
            // "/music/rock/a.mp3" gives the title "rock" and a bucket lookup for "/music/rock".
            val file = File(folderPath)
            mToolbar.title = file.parentFile.name
            (Glide.with(this) as GlideRequests).load(R.drawable.ic_thumb_horizontal)
                .centerCrop()
                .into(imgThumb)
            Log.e("folderPath", "folderPath:" + file.parentFile.path)
            Log.e("folderPath", "folderPath:$folderPath")

            var folderId: Int

            // If the parent holds no song directly, this retries with folderPath itself as the
            // folder and shows its own name as the title. If that also fails, the bucket id is 0.
            try {
                folderId = folderBucketId(this, file.parentFile.path)
            } catch (e: Exception) {
                try {
                    folderId = folderBucketId(this, folderPath!!)
                } catch (ex: Exception) {
                    folderId = 0
                    Log.e("folderId", "folderId:0")
                }
                mToolbar.title = file.name
                e.printStackTrace()
            }

            // Read-only copy of the bucket id for the thread below.
            val finalFolderId = folderId

            object : Thread() {
                override fun run() {
                    mGetSongFolder = GetSongFolder(this@ListSongActivity)
                    val lstSongLocation =
                        mGetSongFolder.getSongsByParentId(finalFolderId)
                    // Assigning lstAudio and setting up the RecyclerView happen on the UI thread,
                    // after the query has run off it.
                    runOnUiThread {
                        lstAudio = ArrayList()
                        lstAudio.addAll(lstSongLocation)
                        setDataRecycleView()
                        isHideFolder = true
                    }
                }
            }.start()

        } else if (dataFolder != null) {
            // Shows the folder's path under the title and loads its songs by parentId on a
            // background thread.
            tvLocation.visibility = View.VISIBLE
            tvLocation.text = dataFolder!!.path
            mToolbar.title = dataFolder!!.name
            Glide.with(this).load(R.drawable.thumb_album_default).into(imgThumb)
            Thread {
                mGetSongFolder = GetSongFolder(this@ListSongActivity)
                val lstSongLocation =
                    mGetSongFolder.getSongsByParentId(dataFolder!!.parentId)
                runOnUiThread {
                    lstAudio = ArrayList()
                    lstAudio.addAll(lstSongLocation)
                    setDataRecycleView()
                    isHideFolder = true
                }
            }.start()

            Log.e("hnv22332", "setDataIntent: ${dataFolder!!.parentId}")

        } else if (playlist_id != null) {
            // Recently added songs are ordered newest first by DATE_ADDED. The results arrive
            // through onAudioLoadedSuccessful like the album branch.
            if (playlist_id == "playlist_recently_added") {
                mToolbar.title = getString(R.string.recently_added)
                trackLoader = TrackLoader(this, this)
                trackLoader.sortorder =
                    MediaStore.Audio.Media.DATE_ADDED + " DESC"
                trackLoader.filterDateAdded()
                trackLoader.loadInBackground()

            } else if (playlist_id == "playlist_last_played") {
                // The played-status helper is given the order "TIME DESC " and a limit of 30
                // before the DAO reads it. The most-played branch uses "COUNT DESC " instead.
                val sqliteHelper =
                    SongListPlayedSatusSqliteHelper(this)
                sqliteHelper.SQL_QUERRY = "TIME DESC "
                sqliteHelper.LIMIT = " 30"
                songStatusListDao = SongListPlayedStatusDao(sqliteHelper)
                mToolbar.title = getString(R.string.last_played)
                lstAudio = songStatusListDao.allFavoriteSong
                tv_count_song.text = lstAudio.size.toString() + " " + getString(R.string.songs)
                setDataRecycleView()
            } else if (playlist_id == "playlist_most_played") {
                val sqliteHelper =
                    SongListPlayedSatusSqliteHelper(this)
                sqliteHelper.SQL_QUERRY = "COUNT DESC "
                sqliteHelper.LIMIT = " 30"
                songStatusListDao = SongListPlayedStatusDao(sqliteHelper)
                mToolbar.title = getString(R.string.most_played)
                lstAudio = songStatusListDao.allFavoriteSong
                tv_count_song.text = lstAudio.size.toString() + " " + getString(R.string.songs)
                setDataRecycleView()
            } else {
                // Any other id names a table-backed playlist. DEFAULT_FAVORITE also marks the
                // screen as the favourites list.
                val songListSqliteHelper =
                    SongListSqliteHelper(this, playlist_id!!)
                songListDao = SongListDao(songListSqliteHelper)

                //check if is love song
                if (playlist_id == "DEFAULT_FAVORITE") {
                    mToolbar.title = getString(R.string.favorite_song)
                    isLoveSong = true
                } else {
                    mToolbar.title = playlist_name
                }
                lstAudio = songListDao.allFavoriteSong
                tv_count_song.text = String.format(
                    Locale.getDefault(),
                    "%d %s",
                    lstAudio.size,
                    getString(R.string.songs)
                )
                setDataRecycleView()
            }
        }

    }

    /**
     * Plays the whole list from the first song. The list and position 0 are set, the current song
     * is stopped and the service's check list is sized to the song count. The SETDATAPLAYER action
     * then starts playback, and the player screen opens.
     */
    @OnClick(R.id.btnPlayAll)
    fun onListenAll() {
        if (!::lstAudio.isInitialized || lstAudio.size <= 0) {
            Toasty.error(this, getString(R.string.txt_no_song_to_play)).show()
            return
        }

        //choose play song
        if (musicPlayerService == null) return
        musicPlayerService!!.setListMusic(lstAudio, 0)
        musicPlayerService!!.songPos = 0
        musicPlayerService!!.stopSong()
        musicPlayerService!!.createCheckList(lstAudio.size)
        val intent = Intent(this, MusicPlayerService::class.java)
        intent.action = "com.xturn.mp3equalizer.ACTION.SETDATAPLAYER"
        this.startService(intent)

        val i = Intent(this, PlayerActivity::class.java)
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        this.startActivity(i)
    }


    override fun onItemSongClick(listSong: ArrayList<Song?>, songPos: Int) {

        // Ignores the tap when the service is unbound, when it comes within 1000 ms of the last
        // accepted tap, or when the song's file is missing on disk. For example, a tap 400 ms
        // after an accepted one does nothing.
        if (musicPlayerService == null) return

        if (SystemClock.elapsedRealtime() - this.mLastClickTime < 1000) {
            return
        }

        if (!File(listSong[songPos]?.mSongPath).exists()) {
            return
        }

        //choose play song
        musicPlayerService!!.setListMusic(lstAudio, songPos)
        musicPlayerService!!.songPos = songPos
        musicPlayerService!!.stopSong()
        val intent = Intent(this, MusicPlayerService::class.java)
        intent.action = "com.xturn.mp3equalizer.ACTION.SETDATAPLAYER"
        this.startService(intent)

        val i = Intent(this, PlayerActivity::class.java)
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        this.startActivity(i)

        // The timestamp is updated only after a tap is accepted, so rejected taps do not extend
        // the 1000 ms window.
        this.mLastClickTime = SystemClock.elapsedRealtime()
    }

    /**
     * Chooses the showDialogMore flags in three cases. An empty service queue gives (false,
     * false), the song now playing gives (true, false) and any other song gives (false, true). On
     * playlists the dialog is also told the playlist id so it can offer removal.
     */
    override fun onMoreClick(song: Song, position: Int, view: View?) {
        dialogMore!!.hideActionAlbum = isHideAlbum
        dialogMore!!.hideActionArtist = isHideArtist
        dialogMore!!.hideActionFolder = isHideFolder

        if (musicPlayerService!!.lstAudio.isEmpty()) {
            if (playlist_id != null) {
                dialogMore!!.isRemoveSongFromPlaylist(playlist_id!!)
                dialogMore!!.showDialogMore(song, false, false)
            } else {
                dialogMore!!.showDialogMore(song, false, false)
            }
        } else {
            // Matches the current song by file path.
            if (song!!.mSongPath == musicPlayerService!!.getItemIndex().mSongPath) {
                if (playlist_id != null) {
                    dialogMore!!.isRemoveSongFromPlaylist(playlist_id!!)
                    dialogMore!!.showDialogMore(song, true, false)
                } else {
                    dialogMore!!.showDialogMore(song, true, false)
                }
            } else {
                if (playlist_id != null) {
                    dialogMore!!.isRemoveSongFromPlaylist(playlist_id!!)
                    dialogMore!!.showDialogMore(song, false, true)
                } else {
                    dialogMore!!.showDialogMore(song, false, true)
                }
            }
        }


    }

    override fun onEditTagsSong(song: Song?) {
    }

    /**
     * Called from the loader thread, so the list is swapped and the view is rebuilt on the UI
     * thread.
     */
    override fun onAudioLoadedSuccessful(listSong: java.util.ArrayList<Song>) {
        runOnUiThread {
            lstAudio = listSong
            setDataRecycleView()
        }
    }

    /**
     * Creates a new adapter and layout manager on every call, which also resets the scroll
     * position. It then sets the header count and countSong from the new list.
     */
    fun setDataRecycleView() {
        adapter = SongLightAdapter(this, this, false, false)
        adapter.updateList(lstAudio)
        val mLayoutManager =
            LinearLayoutManager(this)
        rvListSong.layoutManager = mLayoutManager
        rvListSong.setHasFixedSize(true)
        rvListSong.adapter = adapter
        tv_count_song.text = String.format(
            Locale.getDefault(),
            "%d %s",
            lstAudio.size,
            getString(R.string.songs)
        )
        countSong = lstAudio.size
    }

    /**
     * Unbinds only after a completed bind, and ignores any exception the unbind throws.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (mBound) {
            try {
                unbindService(connection)
            } catch (e: Exception) {

            }
        }
    }

    /**
     * Keeps the song for onActivityResult. On API 30 and later it turns the file path into a
     * MediaStore audio id, builds the content URI and opens the system delete confirmation with
     * request code 111. Below API 30 it only keeps the song.
     */
    override fun onRequestDeleteFile(removeItemSong: Song?) {
        this.removeItemSong1 = removeItemSong
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

            Log.e("hnv23233", "onRequestDeleteFile: $removeItemSong")

            val convertFilePathToMediaID =
                AppUtils.convertFilePathToMediaID(File(removeItemSong!!.mSongPath!!).absolutePath, this)
            val uri = ContentUris.withAppendedId(
                MediaStore.Audio.Media.getContentUri(
                    "external"
                ), convertFilePathToMediaID
            )

            val uriList = ArrayList<Uri>()

            uriList.add(uri)
            MediaStore.createDeleteRequest(contentResolver, uriList)
                .intentSender

            val pi = MediaStore.createDeleteRequest(contentResolver, uriList)

            try {
                startIntentSenderForResult(
                    pi.intentSender, 111, null, 0, 0,
                    0, null
                );
            } catch (e: IntentSender.SendIntentException) {
                e.printStackTrace();
            }

        }
    }


    /**
     * The song waiting for the delete confirmation. It is cleared once the confirmation succeeds.
     */
    var removeItemSong1: Song? = null

    /**
     * Removes the song from the adapter's own list by index, then from lstAudio, and decrements
     * countSong instead of recounting.
     */
    override fun onDeleteSongSuccessFull(song: Song?) {
        countSong--
        tv_count_song.text = "$countSong " + getString(R.string.songs)
        adapter.removeAt(adapter.lstAudio.indexOf(song))
        lstAudio.remove(song)
    }

    /**
     * Request 111 with RESULT_OK means the user confirmed the system delete. The app is then
     * notified, the song is removed from both lists and the count drops by one.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 111 && resultCode == RESULT_OK) {
            //User chose yes for deleting file
            Toasty.success(this, this.getString(R.string.delete_file_successfull)).show()

            BaseApplication.notificationDeleteFile(removeItemSong1)

            Log.e("hnv222", "onActivityResult: $removeItemSong1" + "__" + lstAudio)
            lstAudio.remove(removeItemSong1)
            // getPositionFromName finds the adapter row for the pending song.
            adapter.removeAt(adapter.getPositionFromName(removeItemSong1!!))
            countSong--
            tv_count_song.text = "$countSong " + getString(R.string.songs)

            Log.e("hnv222", "onActivityResult2: $removeItemSong1" + "__" + lstAudio)
            removeItemSong1 = null
        }
    }

    /**
     * Opens the system page where this app can be allowed to modify system settings, and keeps the
     * song in ringtone.
     */
    override fun onNeedPermisionWriteSetting(ringtone: Song?) {
        val intent = Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
        intent.data = Uri.parse("package:$packageName")
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
        this.ringtone = ringtone
    }

    /**
     * Removes the row at once, then refreshes the service's favourites if this is the favourites
     * list. The whole list is then reloaded from its source, which also resets the count.
     */
    override fun onDeleteSongFromPlaylist(song: Song) {
        adapter.removeAt(adapter.getPositionFromName(song))
        if (isLoveSong) {
            musicPlayerService!!.refreshLoveSong()
        }
        setDataIntent()
    }

    /**
     * The go-to actions do nothing here. The queue and play-next actions need a running service;
     * otherwise a toast asks the user to play a song first.
     */
    override fun onAddToPlayNext(song: Song?, status: String) {
        when (status) {
            "action_go_to_artist" -> {
            }
            "action_go_to_album" -> {
            }
            "action_go_to_folder" -> {
            }
            "key_add_to_queue" -> {
                if (!MusicPlayerService.isServiceRunning) {
                    Toasty.info(this, getString(R.string.play_song)).show()
                } else {
                    musicPlayerService!!.addToQueue(song)
                }
            }
            "key_play_next" -> {
                if (!MusicPlayerService.isServiceRunning) {
                    Toasty.info(this, getString(R.string.play_song)).show()
                } else {
                    musicPlayerService!!.addSongToNext(song)
                }
            }
        }
    }

    /**
     * After closing the dialog, this posts a sticky CloseDialog(false). It replaces the stored
     * sticky event, so the close is not delivered again to a later subscriber.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun closeDialog(closeDialog: CloseDialog) {
        if (closeDialog.isClose!!) {
            if (dialogMore != null) {
                dialogMore!!.closeDialog()
            }
            EventBus.getDefault().postSticky(CloseDialog(false))
        }
    }


    /**
     * Hides the mini player, then replaces the sticky event with StopService(false) for the same
     * reason as above.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onStopService(stopService: StopService) {
        if (stopService.stop) {
            bottom_player.visibility = View.GONE
            EventBus.getDefault().postSticky(StopService(false))
        }
    }

    /**
     * Any RefreshListSong event reloads the list from its source.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onRefresh(refresh: RefreshListSong) {
        setDataIntent()
    }

    /**
     * Refreshes the service's favourite data and sets the heart icon to match the current song. It
     * does nothing while the service is unbound.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onAddToLoveSong(addSong: AddToLoveSong) {
        if (musicPlayerService != null) {
            musicPlayerService!!.refreshLoveSong()
            if (musicPlayerService!!.checkLoveSong()) {
                btn_favorite_playlist.setImageResource(R.drawable.ic_favorite_on_playlist)
            } else {
                btn_favorite_playlist.setImageResource(R.drawable.ic_favorite_playlist_normal)
            }
        }
    }


    /**
     * Sorts each app bar offset into EXPANDED (offset 0), COLLAPSED (|offset| at least
     * totalScrollRange) or IDLE. onStateChanged fires only when the state changes. onStateChange
     * fires on every offset that is within 500 px of full collapse; a range of 600 and an offset
     * of -450 give IDLE and 150.
     */
    abstract class AppBarStateChangeListener : AppBarLayout.OnOffsetChangedListener {
        enum class State {
            EXPANDED,
            COLLAPSED,
            IDLE
        }

        /**
         * Starts as IDLE, so the first callback at offset 0 or at full collapse fires
         * onStateChanged.
         */
        var mCurrentState = State.IDLE

        override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
            if (verticalOffset == 0) {
                if (mCurrentState != State.EXPANDED) {
                    onStateChanged()
                }
                mCurrentState = State.EXPANDED
            } else if (abs(verticalOffset) >= appBarLayout.totalScrollRange) {
                if (mCurrentState != State.COLLAPSED) {
                    onStateChanged()
                }
                mCurrentState = State.COLLAPSED
            } else {
                if (mCurrentState != State.IDLE) {
                    onStateChanged()
                }
                mCurrentState = State.IDLE
            }

            // Passes the remaining scroll distance once it is 500 px or less.
            if (appBarLayout.totalScrollRange - abs(verticalOffset) <= 500) {
                onStateChange(appBarLayout.totalScrollRange - abs(verticalOffset))
            }
        }

        abstract fun onStateChanged()


        abstract fun onStateChange(remaining: Int)
    }

}

/**
 * The MediaStore bucket id of the folder at path, read from one of its own songs (not a
 * subfolder's); throws when the folder holds no song.
 */
private fun folderBucketId(context: android.content.Context, path: String): Int {
    // The two LIKE patterns keep only direct children. For "/m/rock", "/m/rock/a.mp3" matches,
    // while "/m/rock/live/b.mp3" is excluded by the NOT LIKE pattern.
    context.contentResolver.query(
        android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
        arrayOf(android.provider.MediaStore.Audio.Media.BUCKET_ID),
        android.provider.MediaStore.Audio.Media.DATA + " LIKE ? AND " + android.provider.MediaStore.Audio.Media.DATA + " NOT LIKE ?",
        arrayOf("$path/%", "$path/%/%"), null
    ).use { cursor ->
        if (cursor == null || !cursor.moveToFirst()) throw IllegalStateException("no song in $path")
        // Returns the bucket id from the first matching row. `use` closes the cursor on return and
        // on the throw above.
        return cursor.getInt(0)
    }
}
