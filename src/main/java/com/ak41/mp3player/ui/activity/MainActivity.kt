/*
 * Hosts the main library screen. It has a five-tab pager of album, artist, song, folder and
 * playlist fragments, a search mode with library and online tabs, a navigation drawer and a mini
 * player bar. The bar's views are handed to MusicPlayerService when the bind from onCreate or
 * onResume connects, and onPause unbinds again, so the hand-over repeats on every resume.
 * onSearchClick switches into search mode and wires the text field's listeners, while onCloseClick
 * and the back button switch back out. Sticky EventBus subscribers close the song menu dialog,
 * toggle the suggestion list, clear the query after a deletion and request a recreate through
 * isReset.
 */
package com.ak41.mp3player.ui.activity

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.IBinder
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.ak41.mp3player.R
import com.ak41.mp3player.adapter.PagerAdapter
import com.ak41.mp3player.adapter.PagerSearchAdapter
import com.ak41.mp3player.adapter.SuggestionAdapter
import com.ak41.mp3player.base.BaseActivity
import com.ak41.mp3player.billing.InAppPurchasedViewModel
import com.ak41.mp3player.bus.CloseDialog
import com.ak41.mp3player.bus.NotifyDeleteMusic
import com.ak41.mp3player.bus.ResetActivity
import com.ak41.mp3player.bus.ShowDropSuggest
import com.ak41.mp3player.bus.UpdateSongSearch
import com.ak41.mp3player.data.model.Folder
import com.ak41.mp3player.data.model.Search
import com.ak41.mp3player.data.model.Song
import com.ak41.mp3player.database.SearchHelper
import com.ak41.mp3player.gdpr.CMPUtils
import com.ak41.mp3player.service.MusicPlayerService
import com.ak41.mp3player.suggestion.SuggestionWorker
import com.ak41.mp3player.ui.activity.in_app_purchas.PremiumActivity
import com.ak41.mp3player.ui.activity.setting.SettingActivity
import com.ak41.mp3player.ui.dialog.DialogMoreListener
import com.ak41.mp3player.ui.dialog.DialogMoreSongUtil
import com.ak41.mp3player.ui.dialog.DialogPickerTime
import com.ak41.mp3player.ui.fragment.tab_main.album.FragmentAlbum
import com.ak41.mp3player.ui.fragment.tab_main.artist.FragmentArtist
import com.ak41.mp3player.ui.fragment.tab_main.folder.FolderSelectedFrg
import com.ak41.mp3player.ui.fragment.tab_main.playlist.FragmentPlaylist
import com.ak41.mp3player.ui.fragment.tab_main.song.FragmentSong
import com.ak41.mp3player.ui.fragment.tab_search.FragmentSearchLibrary
import com.ak41.mp3player.ui.fragment.tab_search.FragmentSearchVideo
import com.ak41.mp3player.utils.AdaptiveBanner
import com.ak41.mp3player.utils.AdaptiveBannerAdListener
import com.ak41.mp3player.utils.AdsFullMenu
import com.ak41.mp3player.utils.AppUtils
import com.ak41.mp3player.utils.OnSingleClickListener
import com.ak41.mp3player.utils.PreferenceUtils
import com.ak41.mp3player.utils.ThumbnailUtils
import com.ak41.mp3player.utils.ViewUtils
import com.ak41.mp3player.widget.smarttablayout.SmartTabLayout
import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar
import com.bumptech.glide.Glide
import com.melrovik.ratedialog.rate.RateDialog2
import com.melrovik.ratedialog.utils.RatePreferenceUtils
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.formats.NativeAdOptions
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.material.navigation.NavigationView
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.UpdateAvailability
import com.simplemobiletools.commons.extensions.baseConfig
import com.simplemobiletools.commons.helpers.BaseConfig
import com.ak41.mp3player.easysnackbar.EasySnackBar

import de.hdodenhof.circleimageview.CircleImageView

import es.dmoral.toasty.Toasty

import java.io.File
import java.util.ArrayList
import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Besides the fragment listeners, it implements DialogMoreListener for the song menu built in
 * onCreate and SuggestionWorker.OnSuggestionResult, because afterTextChanged passes this activity
 * to each SuggestionWorker it starts.
 */
class MainActivity : BaseActivity(),
    FragmentSong.OnFragmentInteractionListener,
    FragmentAlbum.OnFragmentInteractionListener,
    FragmentArtist.OnFragmentInteractionListener,
    FragmentPlaylist.OnFragmentInteractionListener,
    DialogMoreListener, SuggestionWorker.OnSuggestionResult {

    /**
     * Holds the last song reported by NotifyDeleteMusic. onDeleteSong compares it by reference, so
     * a sticky event delivered again with the same song object does not clear the search text a
     * second time.
     */
    var mSongDelete: Song = Song()
    /**
     * Set only by resetActivity. onResume reads it and recreates the activity with its intent
     * extras emptied.
     */
    var isReset: Boolean = false
    lateinit var preferenceUtils: PreferenceUtils
    /**
     * Joined to a storage directory in onCreate to build imageFile, either the app-specific
     * external files directory or a hidden folder under Downloads.
     */
    var fileName: String = "screenshort.png"
    /**
     * Written by the update check in onResume. The iv_update branch of onDrawerMenuClick reads it
     * to choose between opening the store listing and showing the version dialog.
     */
    var isNeedUpdate: Boolean = false
    /**
     * Exit-confirmation dialog built by initAds. onBackPressed shows it and rebuilds it first if
     * it is still null.
     */
    var mDialog: AlertDialog? = null

    @BindView(R.id.ll_top)
    lateinit var ll_top: LinearLayout

    @BindView(R.id.drawer)
    lateinit var drawer: DrawerLayout

    @BindView(R.id.navigation_view)
    lateinit var navigationView: NavigationView

    @BindView(R.id.root_main)
    lateinit var root_main: CoordinatorLayout

    @BindView(R.id.menu_song)
    lateinit var menu_song: TextView

    @BindView(R.id.menu_album)
    lateinit var menu_album: TextView

    @BindView(R.id.menu_artist)
    lateinit var menu_artist: TextView

    @BindView(R.id.menu_folder)
    lateinit var menu_folder: TextView

    @BindView(R.id.menu_playlist)
    lateinit var menu_playlist: TextView

    @BindView(R.id.progress_main)
    lateinit var progress_main: RoundCornerProgressBar

    /**
     * True from onServiceConnected until onPause unbinds or the service disconnects. onResume
     * binds only while it is false, and onPause unbinds only while it is true.
     */
    var mBound = false

    /**
     * Nullable rather than lateinit, so every use in this class goes through a safe call.
     */
    @JvmField
    @BindView(R.id.toolbar)
    var mToolbar: Toolbar? = null

    @BindView(R.id.imv_menu_main)
    lateinit var imv_menu_main: ImageView

    ///////////////////////////////////////////////////////////////////////////////////////////////
    // player
    ///////////////////////////////////////////////////////////////////////////////////////////////
    @BindView(R.id.view_player)
    lateinit var viewPlayer: ConstraintLayout

    @BindView(R.id.tv_name)
    lateinit var tv_name: TextView

    @BindView(R.id.tv_time_artist)
    lateinit var tv_timeArtist: TextView

    @BindView(R.id.img_thumb)
    lateinit var img_thumb: CircleImageView

    @BindView(R.id.btn_play_pause)
    lateinit var btn_play_pause: ImageView

    @BindView(R.id.btn_next_small)
    lateinit var btn_nextSmall: ImageView

    @BindView(R.id.btn_prive_small)
    lateinit var btn_priveSmall: ImageView

    @BindView(R.id.tv_timmer)
    lateinit var tv_timmer: TextView

    @BindView(R.id.btn_close)
    lateinit var btn_close: ImageView

    @BindView(R.id.btn_menu)
    lateinit var btn_menu: ImageView

    @BindView(R.id.img_name)
    lateinit var imgName: ImageView

    @BindView(R.id.root_view_pager)
    lateinit var viewPager: ViewPager

    @BindView(R.id.btn_search)
    lateinit var btnSearch: ImageView

    @BindView(R.id.btn_back_search)
    lateinit var btnBackSearch: ImageView

    @BindView(R.id.tab_search)
    lateinit var tabSearch: SmartTabLayout

    @BindView(R.id.tabs)
    lateinit var tabs: SmartTabLayout

    /**
     * Not bound by ButterKnife. onCreate looks it up with findViewById, so it stays null until
     * that lookup, and every use goes through a safe call.
     */
    @JvmField
    var toolbar_search_edit_text: AppCompatAutoCompleteTextView? = null

    @BindView(R.id.search_pager)
    lateinit var viewPagerSearch: ViewPager

    @BindView(R.id.rv_search)
    lateinit var rvSearch: RecyclerView

    @BindView(R.id.rv_suggestion)
    lateinit var rvSuggestion: RecyclerView

    @BindView(R.id.ad_view)
    lateinit var adView: FrameLayout

    /**
     * Kept so onSearchClick can remove the previous watcher before adding a new one. Without the
     * removal, each time search mode opened would stack another watcher, and every keystroke would
     * run the search routing once per watcher.
     */
    var textWatcher: TextWatcher? = null
    lateinit var adapter: PagerAdapter
    lateinit var adapterSearch: PagerSearchAdapter
    lateinit var dialogMoreSong: DialogMoreSongUtil
    lateinit var imageFile: File
    lateinit var iapViewModel: InAppPurchasedViewModel

    @BindView(R.id.img_avt)
    lateinit var imgAvt: ImageView

    @BindView(R.id.tv_empty_search)
    lateinit var tv_empty_search: TextView

    @BindView(R.id.ctl_search_suggest)
    lateinit var ctlSearchSuggest: ConstraintLayout

    @BindView(R.id.btn_pro)
    lateinit var btnPro: FrameLayout

    @BindView(R.id.iv_delete_suggest)
    lateinit var ivDeleteSuggest: ImageView

    @BindView(R.id.iv_update)
    lateinit var ivUpdate: ImageView

    lateinit var suggestionAdapter: SuggestionAdapter
    lateinit var searchHelper: SearchHelper
    /**
     * Keywords of the saved searches, reloaded from SearchHelper in onCreate and again in
     * onSearchClick. It is given to the suggestion adapter as both of its lists.
     */
    @JvmField
    var listSearchOld: ArrayList<String> = ArrayList()
    @JvmField
    var listSuggestion: ArrayList<String> = ArrayList()
    /**
     * When true, afterTextChanged updates only the online tab and skips the library fragment.
     */
    var isTabSearchYT: Boolean = false
    /**
     * Assigned in onServiceConnected and never set back to null, not even on disconnect or unbind.
     * Several drawer actions dereference it with !!.
     */
    var musicPlayerService: MusicPlayerService? = null
    /**
     * Taken from the launching intent. A non-null folder_path makes onCreate open the folder tab
     * on that folder instead of the song tab.
     */
    var folderName: String? = null
    var folderPath: String? = null
    /**
     * Snapshot of root_main. It is drawn on the first btn_menu tap and never cleared, so later
     * taps only toggle the drawer.
     */
    var bitmap: Bitmap? = null
    /**
     * True when the activity was launched with search_video. While true, typing feeds only the
     * library tab and the suggestion list stays hidden. onCloseClick sets it back to false.
     */
    var searchFromPlayer: Boolean = false


    /**
     * On connect it hands the mini player views to the service and brings them in line with the
     * service's current song and play state.
     */
    var connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            val binder = service as MusicPlayerService.MusicServiceBinder
            val playerService = binder.service
            musicPlayerService = playerService
            mBound = true
            // Hand the mini player views over to the service
            playerService.viewPlayerMain = viewPlayer
            playerService.tv_name_main = tv_name
            playerService.tv_artist_main = tv_timeArtist
            playerService.img_thumb_main = img_thumb
            playerService.btn_play_pause_main = btn_play_pause
            playerService.progress_main = progress_main
            playerService.imgAvtMain = imgAvt
            playerService.tv_timmer = tv_timmer
            // With a non-empty queue, title, artist and both images come from the song at
            // getSongPos. The round thumbnail falls back to a drawable chosen by that position,
            // and the header avatar falls back to bg_header.
            if (!playerService.lstAudio.isEmpty()) {
                playerService.tv_name_main.text = playerService.lstAudio[playerService.getSongPos()].title
                playerService.tv_artist_main.text = playerService.lstAudio[playerService.getSongPos()].artist
                Glide.with(playerService.applicationContext).load(playerService.getThumbSong())
                    .error(ThumbnailUtils.getIDThumbSongPosition(playerService.getSongPos()))
                    .into(playerService.img_thumb_main)
                Glide.with(playerService.applicationContext).load(playerService.getThumbSong())
                    .error(R.drawable.bg_header)
                    .into(playerService.imgAvtMain)
            }
            // The bar stays visible only when the service has a player, isServiceRunning is set
            // and the queue is non-empty. Any other case ends with it GONE.
            if (playerService.player != null) {
                if (MusicPlayerService.isServiceRunning) {
                    playerService.viewPlayerMain.visibility = View.VISIBLE
                    // While playing, the button shows the pause icon. The progress runnable runs
                    // once straight away so the bar is current without waiting a full interval.
                    // Then the maximum is set to the player's duration and the next run is posted
                    // mInterval milliseconds later.
                    if (playerService.isPlay()) {
                        ViewUtils.ImageViewAnimatedChange(
                            playerService, playerService.btn_play_pause_main,
                            BitmapFactory.decodeResource(playerService.resources, R.drawable.ic_pause)
                        )
                        playerService.mProgressRunnerMain.run()
                        playerService.progress_main.setMax(playerService.player.duration.toFloat())
                        playerService.progress_main.postDelayed(
                            playerService.mProgressRunnerMain,
                            playerService.mInterval.toLong()
                        )
                    } else {
                        // When paused, any running animation on the thumbnail is cleared and the
                        // button shows the play icon. Exceptions from clearAnimation are ignored.
                        val imgThumbMain: View = playerService.img_thumb_main
                        try {
                            imgThumbMain.clearAnimation()
                        } catch (ignored: Exception) {
                        }
                        ViewUtils.ImageViewAnimatedChange(
                            playerService, playerService.btn_play_pause_main,
                            BitmapFactory.decodeResource(playerService.resources, R.drawable.ic_play_small)
                        )
                    }
                } else {
                    playerService.viewPlayerMain.visibility = View.GONE
                }
            } else {
                playerService.viewPlayerMain.visibility = View.GONE
            }
            // Runs last, so an empty queue hides the bar even when the branch above made it
            // visible.
            if (playerService.lstAudio.isEmpty()) {
                playerService.viewPlayerMain.visibility = View.GONE
            }
        }

        // Only the flag is cleared here. musicPlayerService keeps the old reference, so code that
        // dereferences it still reaches the same object.
        override fun onServiceDisconnected(name: ComponentName) {
            mBound = false
        }
    }

    /**
     * Hides the soft keyboard through the search field's window token. Before the field is looked
     * up in onCreate, a null token is passed.
     */
    fun closeKeyboard() {
        val inputMethodManager = getSystemService(
            Context.INPUT_METHOD_SERVICE
        ) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(toolbar_search_edit_text?.getWindowToken(), 0)
    }

    fun closeNavigation() {
        drawer.closeDrawer(Gravity.START)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        MobileAds.initialize(this, MobileAdsInitListener())

        iapViewModel = ViewModelProvider(this).get(InAppPurchasedViewModel::class.java)
        // Called here with false and from the drawer's restore item with true. The result reaches
        // this activity through notifyProState, observed near the end of onCreate.
        iapViewModel.restorePurchased(false)

        searchHelper = SearchHelper(this)
        // Seeds listSearchOld with the keyword of each saved search entry.
        val listSearch = searchHelper.getList("", true)
        for (i in listSearch.indices) {
            listSearchOld.add(listSearch[i].keyWord)
        }

        ButterKnife.bind(this)

        dialogMoreSong = DialogMoreSongUtil(this, this, false)

        // Selecting the name and artist views lets them scroll when the layout gives them marquee
        // ellipsizing.
        tv_name.isSelected = true
        tv_timeArtist.isSelected = true

        folderName = intent.getStringExtra("folder_name")
        folderPath = intent.getStringExtra("folder_path")

        // Suggestion list setup. A threshold of 1 lets the field's dropdown react from the first
        // typed character, and the dropdown is anchored to the toolbar_search view rather than to
        // the field itself.
        suggestionAdapter = SuggestionAdapter(this, SuggestionClickListener(this))
        //init suggestion
        toolbar_search_edit_text = findViewById(R.id.toolbar_search_edit_text)
        toolbar_search_edit_text?.setThreshold(1)
        toolbar_search_edit_text?.dropDownAnchor = -1
        toolbar_search_edit_text?.setDropDownAnchor(R.id.toolbar_search)
        toolbar_search_edit_text?.setSelectAllOnFocus(true)
        rvSuggestion.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rvSuggestion.setHasFixedSize(true)
        rvSuggestion.adapter = suggestionAdapter

        // Main tabs
        adapter = PagerAdapter(supportFragmentManager)
        // The insertion order fixes the page indexes: 0 album, 1 artist, 2 song, 3 folder, 4
        // playlist. The folder launch below and the drawer menu items select pages by these
        // numbers.
        adapter.addFragment(FragmentAlbum(), getString(R.string.tit_album))
        adapter.addFragment(FragmentArtist(), getString(R.string.tit_artist))
        adapter.addFragment(FragmentSong(), getString(R.string.tit_song))
        adapter.addFragment(FolderSelectedFrg(), getString(R.string.tit_folder))
        adapter.addFragment(FragmentPlaylist(), getString(R.string.tit_playlist))

        viewPager.setAdapter(adapter)
        // Setting the offscreen limit to the page count (5) keeps every main tab's fragment alive
        // while another tab is shown.
        viewPager.setOffscreenPageLimit(adapter.getCount())
        tabs.setViewPager(viewPager, false)

        // A folder launch builds a Folder from the extras, with its two numeric fields set to 0,
        // gives it to the adapter and opens page 3. Otherwise page 2, the song tab, opens.
        if (folderPath != null) {
            val myFolder = Folder(folderName, 0, folderPath!!, 0)
            adapter.folder = myFolder
            viewPager.setCurrentItem(3)
        } else {
            viewPager.setCurrentItem(2)
        }

        viewPager.setOnPageChangeListener(MainPageChangeListener(this@MainActivity))

        // Search tabs: library and online
        adapterSearch = PagerSearchAdapter(supportFragmentManager)
        // Search page 0 is the library fragment and page 1 the online fragment. Every
        // instantiateItem cast in this class assumes that order.
        adapterSearch.mFragmentList.add(FragmentSearchLibrary())
        adapterSearch.mFragmentTitleList.add(getString(R.string.library))
        adapterSearch.mFragmentList.add(FragmentSearchVideo())
        adapterSearch.mFragmentTitleList.add(getString(R.string.online))

        viewPagerSearch.setAdapter(adapterSearch)
        tabSearch.setViewPager(viewPagerSearch, true)
        viewPagerSearch.setOnPageChangeListener(SearchPageChangeListener(this@MainActivity))

        // Launched from the player, the activity goes straight into search mode on the online tab.
        // DelayedSearchTask then runs with the title_video extra 400 ms later instead of
        // immediately.
        searchFromPlayer = intent.getBooleanExtra("search_video", false)
        val titleVideo = intent.getStringExtra("title_video")
        if (searchFromPlayer) {
            onSearchClick()
            viewPagerSearch.setCurrentItem(1)
            Handler().postDelayed(
                DelayedSearchTask(
                    this@MainActivity,
                    titleVideo
                ), 400
            )
        }

        // BIND_AUTO_CREATE creates the service if needed. The views are filled later, in
        // onServiceConnected, not during this call.
        bindService(
            Intent(
                this@MainActivity,
                MusicPlayerService::class.java
            ), connection, Context.BIND_AUTO_CREATE
        )

        // Adaptive banner
        if (AdaptiveBanner.adsUtils == null) {
            // The AdaptiveBanner holder is created on first use and shared through the static
            // adsUtils field.
            AdaptiveBanner.adsUtils = AdaptiveBanner()
        }
        val adsUtils = AdaptiveBanner.adsUtils!!
        // A banner is built only when neither the shared holder nor BaseConfig reports pro and the
        // consent check allows ads. The container is hidden first and then given to
        // AdaptiveBannerAdListener along with the listener.
        if (!adsUtils.purchasedPro && !BaseConfig.newInstance(this).isPro && CMPUtils(this).canShowAds()) {
            adView.visibility = View.GONE
            val bannerView = AdView(this)
            bannerView.adUnitId = getString(R.string.ads_banners)
            adView.removeAllViews()
            adView.addView(bannerView)
            // The unit id and the adaptive size are both set before loadAd, because an AdView
            // needs both before it can load.
            bannerView.setAdSize(adsUtils.getAdSize(this))
            bannerView.loadAd(AdRequest.Builder().build())
            bannerView.adListener = AdaptiveBannerAdListener(object : BannerLoadListener {
                override fun onBannerLoaded() {

                }

                override fun onBannerFailed() {

                }
            }, adView)
        }
        // Sets the bound toolbar as the action bar. Because this runs after ButterKnife.bind,
        // mToolbar is already looked up.
        setSupportActionBar(mToolbar)

        // initAds runs right after this, so the exit dialog exists before the first back press.
        preferenceUtils = PreferenceUtils.getInstance(this)

        //init dialog exit
        initAds()

        // When getExternalFilesDir(null) is available, imageFile becomes files/screenshort.png
        // inside the app-specific storage. When it returns null, a .ak41Mp3player folder under
        // public Downloads is created if it is missing and used instead.
        if (getExternalFilesDir(null) != null) {
            imageFile =
                File(getExternalFilesDir(null)!!.getAbsolutePath(), fileName)
        } else {
            val dir = File(
                (Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                    .toString()
                        + File.separator) + ".ak41Mp3player"
            )
            if (dir.exists() == false) {
                dir.mkdirs()
            }
            imageFile =
                File(
                    ((Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString()
                            + File.separator) + ".ak41Mp3player"),
                    fileName
                )
        }

        // Every layout pass of the root view runs GlobalLayoutListener. It guesses whether the
        // keyboard is up and shows or hides the suggestion views to match.
        root_main.viewTreeObserver.addOnGlobalLayoutListener(
            GlobalLayoutListener(this@MainActivity)
        )
        // Deletes every saved search row one by one and then gives the adapter two empty lists.
        // listSearchOld is not cleared here, but onSearchClick reloads it from the database.
        ivDeleteSuggest.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val listSearchNew = searchHelper.getList("", true)
                for (songeSearch in listSearchNew) {
                    searchHelper.deleteSearch(songeSearch)
                }
                suggestionAdapter.updateAdapter(ArrayList(), ArrayList())
            }
        })
        // setText("") also fires the text watcher, which hides btn_close for empty text. Setting
        // GONE here covers the case before any watcher is attached.
        btn_close.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                toolbar_search_edit_text?.setText("")
                rvSuggestion.visibility = View.GONE
                btn_close.visibility = View.GONE
            }
        })

        // Pro users get a success toast. Everyone else is sent to PremiumActivity.
        btnPro.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick() {
                if (BaseConfig.newInstance(this@MainActivity).isPro) {
                    Toasty.success(this@MainActivity).show()
                } else {
                    startActivity(Intent(this@MainActivity, PremiumActivity::class.java))
                }
            }
        })

        // true means pro became active: confirm and recreate to drop ad views. false shows a
        // warning.
        iapViewModel.notifyProState.observe(this,
            Observer {
                if (it == true) {
                    Toasty.success(this).show()
                    // recreate runs onCreate again, where the banner condition reads the pro state
                    // afresh.
                    recreate()
                } else if (it == false) {
                    Toasty.warning(this).show()
                }
            })
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Sticky subscriber. After closing the song dialog it posts CloseDialog(false) as the new
     * sticky event, so a later delivery of the stored event does not close a dialog again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun closeDialog(event: CloseDialog) {
        if (event.isClose) {
            dialogMoreSong.closeDialog()
            EventBus.getDefault().postSticky(CloseDialog(false))
        }
    }

    /**
     * A refresh request schedules DelayedRefreshTask with argument 0 to run 2100 ms later. A false
     * event does nothing.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun updateDataSerch(event: UpdateSongSearch) {
        if (event.isRefresh) {
            Handler().postDelayed(DelayedRefreshTask(this@MainActivity, 0), 2100)
        }
    }

    /**
     * The suggestion list is shown only while search mode is up, which is detected by the
     * back-search button being shown, and not for a search started from the player. Hiding removes
     * both the suggestion container and the list.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun showDropSuggest(event: ShowDropSuggest) {
        if (event.isShow) {
            if (btnBackSearch.isShown && !searchFromPlayer) {
                rvSuggestion.visibility = View.VISIBLE
            }
            Log.e("dbg222", "showDropSuggest: true ")
        } else {
            Log.e("dbg222", "showDropSuggest: false ")
            ctlSearchSuggest.setVisibility(View.GONE)
            rvSuggestion.visibility = View.GONE
        }
    }

    /**
     * Clears the search text after a deletion, but only while the field is on screen and only for
     * a song object not already handled.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onDeleteSong(event: NotifyDeleteMusic) {
        if (mSongDelete !== event.song) {
            mSongDelete = event.song
            if (toolbar_search_edit_text?.isShown == true) {
                toolbar_search_edit_text?.setText("")
            }
        }
    }

    /**
     * Splits the time into hours within a day, minutes and seconds, and leaves out zero parts. For
     * example, 3,725,000 ms gives hours 1, minutes 62−60=2 and seconds 3725−3720=5, so the result
     * is " 1 hour 2 minute 5 second" with the localized words and a leading space. 0 ms returns an
     * empty string. 90,000,000 ms (25 h) drops the whole day and shows 1 hour.
     */
    fun convertMillisecondToStringTime(aLong: Long): String {
        var str = ""
        val hours =
            TimeUnit.MILLISECONDS.toHours(aLong) - TimeUnit.DAYS.toHours(
                TimeUnit.MILLISECONDS.toDays(
                    aLong
                )
            )
        val minutes = TimeUnit.MILLISECONDS.toMinutes(aLong) - TimeUnit.HOURS.toMinutes(
            TimeUnit.MILLISECONDS.toHours(
                aLong
            )
        )
        val seconds = TimeUnit.MILLISECONDS.toSeconds(aLong) - TimeUnit.MINUTES.toSeconds(
            TimeUnit.MILLISECONDS.toMinutes(
                aLong
            )
        )
        if (hours > 0) {
            str = " " + hours + " " + getString(R.string.hour)
        }
        if (minutes > 0) {
            str = "$str $minutes ${getString(R.string.minute)}"
        }
        if (seconds > 0) {
            str = "$str $seconds ${getString(R.string.second)}"
        }
        Log.e("dbg2222", "main: ${hours}___${minutes}__${seconds}__$str")
        return str
    }

    /**
     * Every drawer click first takes the toolbar out of search mode: field hidden, title and
     * search button shown, search pager and search tab hidden. Then it acts on the clicked id.
     */
    @OnClick
    fun onDrawerMenuClick(view: View) {
        hideKeyboard()
        toolbar_search_edit_text?.setVisibility(View.INVISIBLE)
        imgName.setVisibility(View.VISIBLE)
        btn_close.setVisibility(View.GONE)
        btnSearch.setVisibility(View.VISIBLE)
        tv_empty_search.visibility = View.GONE
        rvSearch.setVisibility(View.INVISIBLE)
        closeKeyboard()
        mToolbar?.setVisibility(View.VISIBLE)
        tabs.setVisibility(View.VISIBLE)
        tabSearch.setVisibility(View.GONE)
        viewPagerSearch.setVisibility(View.GONE)
        // The tab items call showAds and switch the main pager to the fixed page index set in
        // onCreate. The tab switch and drawer close follow at once, without waiting for the
        // interstitial callback.
        when (view.id) {
            R.id.tv_menu_album -> {
                showAds()
                viewPager.setCurrentItem(0)
                closeNavigation()
            }
            R.id.tv_menu_artist -> {
                showAds()
                viewPager.setCurrentItem(1)
                closeNavigation()
            }
            R.id.tv_menu_folder -> {
                showAds()
                viewPager.setCurrentItem(3)
                closeNavigation()
            }
            R.id.tv_menu_song -> {
                showAds()
                viewPager.setCurrentItem(2)
                closeNavigation()
            }
            R.id.tv_menu_playlist -> {
                showAds()
                viewPager.setCurrentItem(4)
                closeNavigation()
            }

            // isNeedUpdate comes from the check in onResume. The market URI opens the store app.
            // If no activity can handle it, the web listing opens instead.
            R.id.iv_update -> {
                if (isNeedUpdate) {
                    val uri = Uri.parse("market://details?id=" + packageName)

                    // To count with Play market backstack, After pressing back button,
                    // to taken back to our application, we need to add following flags to intent.
                    val goToMarket = Intent(Intent.ACTION_VIEW, uri)
                    // These flags keep the store screen out of this task's history, so the back
                    // button from the store returns to the app.
                    goToMarket.addFlags(
                        Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_DOCUMENT or Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                    )
                    try {
                        startActivity(goToMarket)
                    } catch (e: ActivityNotFoundException) {
                        startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)
                            )
                        )
                    }
                } else {
                    // No update available: a custom dialog shows the installed version name with
                    // an OK button that only dismisses it.
                    val dialog = Dialog(this)

                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                    dialog.setContentView(R.layout.dialog_require_update_app)

                    val window: Window = dialog.window!!
                    val wlp = window.attributes
                    wlp.gravity = Gravity.CENTER
                    // ANDing with the inverted flag clears only FLAG_BLUR_BEHIND and leaves every
                    // other window flag as it was.
                    wlp.flags = wlp.flags and WindowManager.LayoutParams.FLAG_BLUR_BEHIND.inv()
                    window.attributes = wlp

                    dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
                    val rectangle = Rect()

                    dialog.window!!.decorView.getWindowVisibleDisplayFrame(rectangle)

                    // The dialog is 85% of the visible frame width. A 1080-pixel frame gives
                    // int(918.0) = 918 pixels, with height wrapping the content.
                    val width = rectangle.width()
                    dialog.window?.setLayout(
                        (width * .85f).toInt(), WindowManager.LayoutParams.WRAP_CONTENT
                    )

                    val tvVersion = dialog.findViewById<TextView>(R.id.tvVersion)
                    val btnOk = dialog.findViewById<AppCompatButton>(R.id.btn_ok)
                    // If the package lookup fails, the version text shows an empty version after
                    // the label.
                    var packageInfo: PackageInfo? = null
                    try {
                        packageInfo = packageManager.getPackageInfo(packageName, 0)
                    } catch (e: PackageManager.NameNotFoundException) {
                        e.printStackTrace()
                    }
                    var x = ""
                    if (packageInfo != null) {
                        x = packageInfo.versionName
                    }
                    tvVersion.text = getString(R.string.tv_current_version) + " : " + x
                    btnOk.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            dialog.dismiss()
                        }
                    })
                    dialog.show()
                }
            }
            // The interstitial is shown first, and only its callback acts. Pro users get the sleep
            // timer, and others are sent to PremiumActivity.
            R.id.tv_menu_time -> {
                AdsFullMenu.instance!!.showInterstitial(this, object : FullMenuAdCallback {
                    override fun adCallback() {
                        if (BaseConfig.newInstance(applicationContext).isPro) {
                            showTimerDialog()
                            closeNavigation()
                        } else {
                            startActivity(Intent(this@MainActivity, PremiumActivity::class.java))
                        }
                    }

                })
            }
            // For pro users, playback is paused before the tag editor opens, and the current song
            // and its path, title, artist, album and id go into the bundle. The parent directory
            // of the song's file becomes folderDestination.
            R.id.tv_Edit_tag -> {
                AdsFullMenu.instance!!.showInterstitial(this, object : FullMenuAdCallback {
                    override fun adCallback() {
                        if (BaseConfig.newInstance(applicationContext).isPro) {
                            if (musicPlayerService!!.isPlay()) {
                                musicPlayerService!!.pauseSong()
                            }
                            val currentSong = musicPlayerService!!.getCurentSong()
                            val songPath = currentSong!!.mSongPath
                            // File.parent is null for a path without a directory part, and the !!
                            // turns that into an exception.
                            val folderPath: String = File(songPath).parent!!

                            val intent = Intent(this@MainActivity, EditTagsActivity::class.java)
                            val bundle = Bundle()
                            bundle.putParcelable("song_edit", currentSong)
                            bundle.putString("folderDestination", folderPath)
                            bundle.putString("currentSong", currentSong.mSongPath)
                            bundle.putString("pathSong", currentSong.mSongPath)
                            bundle.putString("textName", currentSong.title)
                            bundle.putString("textArtist", currentSong.artist)
                            bundle.putString("textAlbum", currentSong.album)
                            bundle.putLong("songId", currentSong.id)
                            intent.putExtras(bundle)
                            startActivity(intent)
                            // Brings the drawer's view to the front of its parent's z-order before
                            // the drawer is closed.
                            navigationView.bringToFront()

                            closeNavigation()
                        } else {
                            startActivity(Intent(this@MainActivity, PremiumActivity::class.java))
                        }
                    }
                })
            }
            // Shares a text made of the localized share content followed by the store listing URL
            // built from the package name. No interstitial is shown for this item.
            R.id.tv_share_app -> {
                AppUtils.shareText(
                    this@MainActivity,
                    this@MainActivity.resources.getString(R.string.share_subject),
                    this@MainActivity.resources.getString(R.string.share_content) + " https://play.google.com/store/apps/details?id=" + packageName
                )
                closeNavigation()
            }
            // Opens the store rating page only after the interstitial callback.
            R.id.tv_rate -> {
                AdsFullMenu.instance!!.showInterstitial(this, object : FullMenuAdCallback {
                    override fun adCallback() {
                        AppUtils.gotoPlaystoreForRating(this@MainActivity)
                        closeNavigation()
                    }
                })
            }
            // Settings and the lock-screen player (tv_sleep_time) both pause playback before the
            // new activity starts. Both dereference musicPlayerService with !!, so they rely on an
            // earlier connection.
            R.id.tv_settings -> {
                Log.e("dbg121212", "onDrawerMenuClick: " + MusicPlayerService.isServiceRunning)
                AdsFullMenu.instance!!.showInterstitial(this, object : FullMenuAdCallback {
                    override fun adCallback() {
                        if (musicPlayerService!!.isPlay()) {
                            musicPlayerService!!.pauseSong()
                        }
                        startActivity(
                            Intent(
                                this@MainActivity,
                                SettingActivity::class.java
                            )
                        )
                        navigationView.bringToFront()
                        closeNavigation()
                    }
                })
            }
            R.id.tv_sleep_time -> {
                AdsFullMenu.instance!!.showInterstitial(this, object : FullMenuAdCallback {
                    override fun adCallback() {
                        if (musicPlayerService!!.isPlay()) {
                            musicPlayerService!!.pauseSong()
                        }
                        startActivity(
                            Intent(
                                this@MainActivity,
                                LockScreenPlayerActivity::class.java
                            )
                        )
                        navigationView.bringToFront()
                        closeNavigation()
                    }

                })
            }
            // Restore uses true, where onCreate uses false. The outcome arrives through the
            // notifyProState observer.
            R.id.tv_restore -> {
                iapViewModel.restorePurchased(true)
            }
            R.id.tv_Premium -> {
                if (BaseConfig.newInstance(this@MainActivity).isPro) {
                    Toasty.success(this).show()
                } else {
                    startActivity(Intent(this, PremiumActivity::class.java))
                }
            }
        }
    }

    /**
     * Switches the screen into search mode. It hides the main tabs, toolbar, mini player bar and
     * banner, and tells the service to stop showing its mini player view. The dropdown, text and
     * editor-action listeners are wired again on every call.
     */
    @OnClick
    fun onSearchClick() {
        tabs.setVisibility(View.GONE)
        mToolbar?.setVisibility(View.GONE)
        tabSearch.setVisibility(View.VISIBLE)
        viewPlayer.setVisibility(View.GONE)
        viewPagerSearch.setVisibility(View.VISIBLE)
        toolbar_search_edit_text?.setVisibility(View.VISIBLE)
        toolbar_search_edit_text?.requestFocus()

        adView.setVisibility(View.GONE)

        // The flag is set only once the service is connected, and onCloseClick and onDestroy set
        // it back to true.
        if (musicPlayerService != null) {
            musicPlayerService!!.showMiniPlayerView = false
        }
        btn_menu.visibility = View.GONE
        btnBackSearch.visibility = View.VISIBLE
        Log.e("dbg2222", "onSearchClick:2222 $searchFromPlayer")
        // Outside a player-started search, the history is reloaded from the database, and the
        // suggestion container and list are shown with it.
        if (!searchFromPlayer) {
            listSearchOld.clear()
            val listSearch = searchHelper.getList("", true)
            for (i in listSearch.indices) {
                listSearchOld.add(listSearch.get(i).keyWord)
            }
            ctlSearchSuggest.setVisibility(View.VISIBLE)
            rvSuggestion.setVisibility(View.VISIBLE)
            suggestionAdapter.updateAdapter(listSearchOld, listSearchOld)
        }
        // A dropdown pick searches online with the item's trimmed text. It passes false, so the
        // picked text is not pushed into the online fragment's search view.
        toolbar_search_edit_text?.setOnItemClickListener(object :
            AdapterView.OnItemClickListener {
            override fun onItemClick(adapter: AdapterView<*>, v: View, position: Int, arg3: Long) {
                val song = v.findViewById<TextView>(R.id.tv_item_suggestion).text.toString()
                Log.e("dbg2323", "onItemClick: $song")
                performSearchOnline(song.trim { it <= ' ' }, /* isShowSuggestion = */ false)
            }
        })
        // Removing the stored watcher first means repeated calls leave one watcher on the field.
        // On the first call textWatcher is still null.
        toolbar_search_edit_text?.removeTextChangedListener(textWatcher)
        // Each text change hides the history container, toggles btn_close on emptiness and routes
        // the text. A player-started search goes to the library tab only. Otherwise it always goes
        // to the online tab, and also to the library tab unless isTabSearchYT is set.
        textWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                Log.e("dbg121221", "afterTextChanged: $s")
                val songTitle: String = toolbar_search_edit_text?.text.toString()
                ctlSearchSuggest.setVisibility(View.GONE)
                if (songTitle.isNotEmpty()) {
                    btn_close.setVisibility(View.VISIBLE)
                } else {
                    btn_close.setVisibility(View.GONE)
                }
                // The library-tab calls are wrapped in try, so an exception from the cast or the
                // fragment is printed and the watcher carries on.
                if (searchFromPlayer) {
                    try {
                        (adapterSearch.instantiateItem(viewPagerSearch, 0) as FragmentSearchLibrary)
                            .setSearchView(songTitle)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    (adapterSearch.instantiateItem(viewPagerSearch, 1) as FragmentSearchVideo)
                        .setSearchView(songTitle)
                    if (!isTabSearchYT) {
                        try {
                            (adapterSearch.instantiateItem(viewPagerSearch, 0) as FragmentSearchLibrary)
                                .setSearchView(songTitle)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }

                    Log.e("dbg232323", "afterTextChanged: ${isNetworkConnected()}")
                    // Online suggestions are fetched only for non-empty text while a network is
                    // connected. Each qualifying keystroke starts a new SuggestionWorker.
                    if (songTitle.isNotEmpty() && isNetworkConnected()) {
                        SuggestionWorker(
                            this@MainActivity,
                            songTitle,
                            this@MainActivity
                        ).start()
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        }
        toolbar_search_edit_text?.addTextChangedListener(textWatcher)
        // The keyboard's search action runs the online search with the trimmed text and pushes it
        // into the online fragment (true). It then hides the suggestion list and consumes the
        // event. Other actions return false so the default handling runs.
        toolbar_search_edit_text?.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performSearchOnline(
                        v.text.toString().trim { it <= ' ' },
                        /* isShowSuggestion = */ true
                    )
                    rvSuggestion.visibility = View.GONE
                    return true
                }
                return false
            }
        })
        // Refreshes the adapter once more after the listeners are set. This is skipped when there
        // is no history.
        if (listSearchOld.size > 0) {
            suggestionAdapter.updateAdapter(listSearchOld, listSearchOld)
        }
        imgName.visibility = View.GONE
        btnSearch.visibility = View.GONE
        // INVISIBLE rather than GONE keeps the main pager's layout space and its fragments while
        // search pages are shown.
        viewPager.visibility = View.INVISIBLE

        // SHOW_IMPLICIT asks for the keyboard without forcing it, on the field that just requested
        // focus.
        val imm = getSystemService(
            Context.INPUT_METHOD_SERVICE
        ) as InputMethodManager
        imm.showSoftInput(toolbar_search_edit_text, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * Reads the night-mode bits of the current configuration and only logs which mode is active.
     */
    override fun onRestart() {
        super.onRestart()
        Log.d("DBG4444444", "onRestart")

        when (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
            Configuration.UI_MODE_NIGHT_YES -> {
                Log.d("DBG4444444", "aaa")
            }
            Configuration.UI_MODE_NIGHT_NO -> {
                Log.d("DBG4444444", "bbbb")
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        Log.e("dbg2322323", "onConfigurationChanged: $newConfig")
        super.onConfigurationChanged(newConfig)
    }

    /**
     * onPause unbinds, so the bind is made again here whenever mBound is false. The navigation
     * background is then reapplied from the theme settings.
     */
    override fun onResume() {
        super.onResume()
        if (!mBound) {
            bindService(
                Intent(
                    this@MainActivity,
                    MusicPlayerService::class.java
                ), connection, Context.BIND_AUTO_CREATE
            )
        }
        if (baseConfig.backgroundInApp == baseConfig.not_use_theme_in_app) {
            ViewUtils.changeBackground(this, navigationView)
        } else {
            navigationView.setBackgroundResource(baseConfig.backgroundInApp)
        }

        btnSearch.setColorFilter(Color.WHITE)
        // A pending reset empties the intent extras before recreate. Otherwise the recreated
        // activity would open the folder or player-search state again from the old extras.
        if (isReset) {
            val intent = intent
            intent.replaceExtras(Bundle())
            recreate()
        } else {
            // The stored language_font_size string (default "1.0") is parsed as a float and
            // compared with the current font scale. For example, "1.15" against 1.0 recreates the
            // activity.
            val fontSize =
                PreferenceUtils.getInstance(this@MainActivity)
                    .getString("language_font_size", "1.0")!!.toFloat()
            if (fontSize != this.resources.configuration.fontScale) {
                recreate()
            }
        }

        // The update check is asynchronous, and only its success listener acts. With
        // UPDATE_AVAILABLE the flag is set, a snackbar is shown and iv_update takes the search
        // button's place. Any other availability restores the search button.
        val manager = AppUpdateManagerFactory.create(applicationContext)
        val appUpdateInfoTask = manager.getAppUpdateInfo()

        appUpdateInfoTask.addOnSuccessListener(object : OnSuccessListener<AppUpdateInfo> {
            override fun onSuccess(appUpdateInfo: AppUpdateInfo?) {
                if (appUpdateInfo!!.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                    isNeedUpdate = true
                    showSnackbarNoti(getString(R.string.click_here_to_update))
                    ivUpdate.visibility = View.VISIBLE
                    btnSearch.visibility = View.GONE
                } else {
                    ivUpdate.visibility = View.GONE
                    btnSearch.visibility = View.VISIBLE
                    isNeedUpdate = false
                }
            }
        })
    }

    /**
     * The mini player's next, play/pause and previous buttons send action intents to
     * MusicPlayerService through startService, and the service handles each action.
     */
    @OnClick
    fun onViewClick(view: View) {
        var intent: Intent
        when (view.id) {
            R.id.btn_next_small -> {
                intent = Intent(this, MusicPlayerService::class.java)
                intent.setAction("com.xturn.mp3equalizer.ACTION.NEXT")
                startService(intent)
            }
            R.id.btn_play_pause -> {
                intent = Intent(this, MusicPlayerService::class.java)
                intent.setAction("com.xturn.mp3equalizer.ACTION.PLAYPAUSE")
                startService(intent)
            }
            R.id.btn_prive_small -> {
                intent = Intent(this, MusicPlayerService::class.java)
                intent.setAction("com.xturn.mp3equalizer.ACTION.PRIVE")
                startService(intent)
            }
            R.id.btn_menu -> {
                // Only the first menu tap renders root_main at the full device size. It is
                // measured with EXACTLY specs, laid out at (0,0) and drawn into an ARGB_8888
                // bitmap of 4 bytes per pixel, so 1080×2340 pixels take about 10 MB.
                // BitmapSaverThread is then started with this activity.
                if (bitmap == null) {
                    val view = root_main
                    //Get device dimensions
                    val displayMetrics = resources.displayMetrics
                    val deviceWidth = displayMetrics.widthPixels
                    val deviceHeight = displayMetrics.heightPixels

                    val widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                        deviceWidth,
                        View.MeasureSpec.EXACTLY
                    )
                    val heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                        deviceHeight,
                        View.MeasureSpec.EXACTLY
                    )

                    //Measure the view at this layout
                    view.measure(widthMeasureSpec, heightMeasureSpec)

                    //Assign a size and position to the view and all of its descendants
                    view.layout(0, 0, view.measuredWidth, view.measuredHeight)

                    //Create the bitmap
                    bitmap = Bitmap.createBitmap(
                        view.measuredWidth, view.measuredHeight,
                        Bitmap.Config.ARGB_8888
                    )
                    //Create a canvas with the specified bitmap to draw into
                    val c = Canvas(bitmap!!)
                    //Render this view (and all of its children) to the given Canvas
                    view.draw(c)
                    BitmapSaverThread(this@MainActivity).start()
                }

                // Toggles the drawer. It closes when any part of it is visible and opens
                // otherwise.
                if (drawer.isDrawerVisible(Gravity.START)) {
                    drawer.closeDrawer(Gravity.START)
                } else {
                    drawer.openDrawer(Gravity.START)
                }
            }
            // Tapping the mini player bar opens the full PlayerActivity.
            R.id.view_player -> {
                intent = Intent(this, PlayerActivity::class.java)
                startActivity(intent)
            }
        }
    }


    /**
     * Leaves search mode and restores the main pager, toolbar, tabs, banner and menu button. It
     * hides every search view and tells a connected service to show its mini player view again.
     */
    @OnClick
    fun onCloseClick() {
        hideKeyboard()
        toolbar_search_edit_text?.text?.clear()
        toolbar_search_edit_text?.visibility = View.INVISIBLE
        imgName.visibility = View.VISIBLE
        viewPager.visibility = View.VISIBLE
        btn_close.visibility = View.GONE
        btnSearch.visibility = View.VISIBLE
        tv_empty_search.visibility = View.GONE
        rvSearch.visibility = View.INVISIBLE
        closeKeyboard()

        adView.visibility = View.VISIBLE

        if (musicPlayerService != null) {
            musicPlayerService!!.showMiniPlayerView = true
        }
        // The search pager goes back to the library page. The online fragment reloads
        // FragmentSearchVideo.homeUrl, and the library fragment gets a single space as its query.
        viewPagerSearch.currentItem = 0
        mToolbar?.visibility = View.VISIBLE
        tabSearch.visibility = View.GONE
        tabs.visibility = View.VISIBLE
        viewPagerSearch.visibility = View.GONE
        btn_menu.visibility = View.VISIBLE
        btnBackSearch.visibility = View.GONE
        rvSuggestion.visibility = View.GONE
        ctlSearchSuggest.setVisibility(View.GONE)

        (adapterSearch.instantiateItem(viewPagerSearch, 1) as FragmentSearchVideo)
            .loadLink1(FragmentSearchVideo.homeUrl)
        try {
            (adapterSearch.instantiateItem(viewPagerSearch, 0) as FragmentSearchLibrary)
                .setSearchView(" ")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Clearing the flag lets later searches use the normal routing and show the history list.
        searchFromPlayer = false

        // The bar reappears only while the service reports itself running, and stays hidden
        // otherwise.
        if (MusicPlayerService.isServiceRunning) {
            viewPlayer.setVisibility(View.VISIBLE)
        }
    }

    /**
     * Unbinding here pairs with the bind in onResume, and exceptions from unbindService are
     * ignored. Clearing mBound makes the next onResume bind again.
     */
    override fun onPause() {
        super.onPause()
        if (mBound) {
            try {
                unbindService(connection)
            } catch (ignored: Exception) {
            }
            mBound = false
        }
    }

    /**
     * Tells a connected service to show its mini player view again before the activity goes away.
     */
    override fun onDestroy() {
        Log.e("dbg2222", "onDestroy: MainActivity")
        if (musicPlayerService != null) {
            musicPlayerService?.showMiniPlayerView = true
        }
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent?) {
        Log.e("dbg2322323", "onNewIntent: ")
        super.onNewIntent(intent)
    }

    /**
     * Back press order: an open drawer is closed first. Then, in search mode, the back-search
     * button's click handler runs. Otherwise the action depends on connectivity.
     */
    override fun onBackPressed() {
        val drawerLayout =
            findViewById<DrawerLayout>(R.id.drawer)
        val isDrawerOpen = drawerLayout.isDrawerOpen(Gravity.START)
        if (isDrawerOpen) {
            drawerLayout.closeDrawer(Gravity.START)
        } else {
            // Both the cast path and the exception path run btnBackSearch.callOnClick, so back in
            // search mode always goes through that button's handler.
            if (viewPagerSearch.isShown) {
                try {
                    val fragmentSearch =
                        viewPagerSearch.adapter!!
                            .instantiateItem(
                                viewPagerSearch,
                                viewPagerSearch
                                    .currentItem
                            ) as FragmentSearchVideo
                    btnBackSearch.callOnClick()
                } catch (e: Exception) {
                    btnBackSearch.callOnClick()
                }
            } else {
                // Only mobile and Wi-Fi network info count toward connectivity here. With neither
                // connected, the activity finishes without asking.
                val cm = getSystemService(
                    Context.CONNECTIVITY_SERVICE
                ) as ConnectivityManager
                val mobileNetwork =
                    cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)?.state
                val isConnected = mobileNetwork == NetworkInfo.State.CONNECTED ||
                        cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)?.state == NetworkInfo.State.CONNECTED
                if (isConnected) {
                    val ratePref = RatePreferenceUtils.getInstance(this).mPref
                    // The rate dialog shows when the user has not opted out and more than
                    // 1,800,000 ms (30 minutes) have passed since the stored pref_30_minute time.
                    // With nothing stored, that time is 0, so the check passes.
                    if (!ratePref.getBoolean("PREF_DONT_SHOW_RATE", false) &&
                        System.currentTimeMillis() - RatePreferenceUtils.getInstance(this).mPref
                            .getLong("pref_30_minute", 0L) > 1800000L
                    ) {
                        RateDialog2(this, RateCallback(this)).show()
                    } else {
                        // Otherwise the exit dialog shows, and initAds builds it first if it is
                        // still null.
                        if (mDialog != null) {
                            mDialog!!.show()
                        } else {
                            initAds()
                            mDialog!!.show()
                        }
                    }
                } else {
                    finish()
                }
            }
        }
    }

    /**
     * Passes the current play state to the time picker. TimerSetCallback and TimerCancelCallback
     * receive this activity for the set and cancel outcomes, and musicPlayerService must already
     * be connected.
     */
    fun showTimerDialog() {
        DialogPickerTime(this@MainActivity, musicPlayerService!!.isPlay())
            .showDialog(
                TimerSetCallback(this@MainActivity),
                TimerCancelCallback(this@MainActivity))
    }

    /**
     * Inflates custom_snackbar as the content of a snackbar attached to the navigation view and
     * puts the given text into its tv_content view.
     */
    @SuppressLint("WrongConstant")
    fun showSnackbarNoti(content: String?) {
        val customSnackView =
            EasySnackBar.convertToContentView(navigationView, R.layout.custom_snackbar)
        val tvContent = customSnackView.findViewById<TextView>(R.id.tv_content)
        tvContent.text = content
        EasySnackBar.make(navigationView, customSnackView).show()
    }

    override fun onDeleteSongFromPlaylist(song: Song) {
    }

    override fun onDeleteSongSuccessFull(song: Song?) {
        throw NullPointerException()
    }

    override fun onEditTagsSong(song: Song?) {
    }

    /**
     * For key_play_next with the service not running, it stops any song and starts the service
     * with SETDATAPLAYER. It then opens PlayerActivity and queues the song as next, which also
     * happens when the service is running.
     */
    override fun onAddToPlayNext(song: Song?, key: String) {
        if (key == "key_play_next") {
            if (MusicPlayerService.isServiceRunning.not()) {
                musicPlayerService!!.stopSong()
                val intent = Intent(this@MainActivity, MusicPlayerService::class.java)
                intent.action = "com.xturn.mp3equalizer.ACTION.SETDATAPLAYER"
                startService(intent)

                startActivity(Intent(this@MainActivity, PlayerActivity::class.java))
            }
            musicPlayerService!!.addSongToNext(song)
        } else if (key == "key_add_to_queue") {
            if (MusicPlayerService.isServiceRunning.not()) {
                Toasty.info(this, getString(R.string.play_song)).show()
            } else {
                musicPlayerService!!.addToQueue(song)
            }
        }
    }

    override fun onRequestDeleteFile(song: Song?) {
    }

    override fun onNeedPermisionWriteSetting(song: Song?) {
    }

    /**
     * Runs on every layout pass of root_main, so the keyboard guess overrides suggestion
     * visibility set elsewhere whenever the layout changes.
     */
    inner class GlobalLayoutListener(var activity: MainActivity) :
        ViewTreeObserver.OnGlobalLayoutListener {

        override fun onGlobalLayout() {
            Log.e("dbglayout", ":Vào đ có vấn đề ko")
            // heightDiff is the space the root view has beyond root_main, and it is compared with
            // the gap below BaseActivity.rectangle. For example, root 2340 and root_main 1500 give
            // 840. A screen of 2340 with rectangle bottom 2270 gives 70. Since 840 > 70, the
            // keyboard counts as visible.
            val heightDiff = root_main.rootView.height - root_main.height
            val contentViewTop =
                resources.displayMetrics.heightPixels - BaseActivity.rectangle.bottom

            val keyboardVisible = heightDiff > contentViewTop
            if (keyboardVisible) {
                rvSuggestion.visibility = View.VISIBLE
            } else {
                rvSuggestion.visibility = View.GONE
                ctlSearchSuggest.setVisibility(View.GONE)
            }
        }
    }

    /**
     * Builds the exit dialog from dialog_warning_close_app. Cancel only dismisses it, while exit
     * dismisses it and calls finishAffinity. mDialog is assigned at the end, which is before
     * either button can be tapped.
     */
    fun initAds() {
        val builder: AlertDialog.Builder = AlertDialog.Builder(this)
        val inflater = LayoutInflater.from(this)
        val view = inflater.inflate(R.layout.dialog_warning_close_app, null)
        val adContainer = view.findViewById<FrameLayout>(R.id.ad_view)
        builder.setView(view)
        val cancelDialog = view.findViewById<TextView>(R.id.btn_cancel)
        val exitDialog = view.findViewById<TextView>(R.id.btn_exit)

        cancelDialog.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mDialog!!.dismiss()
            }
        })

        exitDialog.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mDialog!!.dismiss()
                finishAffinity()
            }
        })


        // A native ad is requested only for non-pro users whose consent allows ads. The container
        // is hidden first and handed to NativeAdLoadedListener along with the loaded ad callback,
        // and video ads start muted.
        if (baseConfig.isPro.not()) {
            if (CMPUtils(this).canShowAds()) {
                val builder1 = AdLoader.Builder(this, getString(R.string.ads_native_ask_exit))
                adContainer.visibility = View.GONE
                builder1.forNativeAd(NativeAdLoadedListener(this, adContainer))
                val videoOptions: VideoOptions = VideoOptions.Builder()
                    .setStartMuted(true)
                    .build()

                val adOptions = NativeAdOptions.Builder()
                    .setVideoOptions(videoOptions)
                    .build()

                builder1.withNativeAdOptions(adOptions)
                val adLoader: AdLoader = builder1.build()
                adLoader.loadAd(AdRequest.Builder().build())
            }
        }
        mDialog = builder.create()
    }

    /**
     * Only events naming MainActivity set isReset, which onResume acts on. The stored sticky event
     * is replaced with a false one so it is not applied again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun resetActivity(event: ResetActivity) {
        if (event.isReset && event.nameActivity.equals("MainActivity")) {
            isReset = true
            EventBus.getDefault().postSticky(ResetActivity(false, "MainActivity"))
        }
    }

    /**
     * Switches to the online tab and, when asked, pushes the query into the online fragment. It
     * then saves the keyword as a new SEARCH row. KEY_WORD holds the text and PATH_SONG holds the
     * search time in milliseconds.
     */
    fun performSearchOnline(trim: String, isShowSuggestion: Boolean) {
        viewPagerSearch.currentItem = 1
        if (isShowSuggestion) {
            (adapterSearch.instantiateItem(viewPagerSearch, 1) as FragmentSearchVideo)
                .setSearchView(trim)
        }
        val search = Search(trim, System.currentTimeMillis())
        // Save the keyword to the search history
        Log.i(searchHelper.TAG, "MyDatabaseHelper.addInstaDetail ... " + search.keyWord)
        val writableDatabase: SQLiteDatabase = searchHelper.writableDatabase
        val values = ContentValues()
        values.put("KEY_WORD", search.keyWord)
        values.put("PATH_SONG", search.timeSearch)
        // Each call inserts a new row, so repeating a keyword stores it again, and an empty
        // trimmed text is stored too. The database is closed right after the insert.
        writableDatabase.insert("SEARCH", null, values)
        writableDatabase.close()
        hideKeyboard()
        closeKeyboard()
    }

    /**
     * Shows an interstitial with a callback that does nothing. The drawer's tab items switch pages
     * straight after calling this, without waiting for the ad.
     */
    fun showAds() {
        AdsFullMenu.instance!!.showInterstitial(this, object : FullMenuAdCallback {
            override fun adCallback() {
            }
        })
    }
}
