/*
 * Runs the full-screen player screen. It binds to MusicPlayerService, and once connected it hands
 * the service the title, artist, progress, seek bar, favorite, thumbnail and timer views plus a
 * now-playing list adapter, so the service can keep them current. Transport buttons send action
 * intents through startService. Shuffle and loop modes are stored in PreferenceUtils under
 * "shuffle_music" and "loop_music". Favorites and playlists are written through SongListDao over
 * SQLite helpers keyed by playlist id. Sticky EventBus events refresh the icons or close the
 * screen, and most service calls use !!, so they assume onServiceConnected has already run.
 */
package com.ak41.mp3player.ui.activity

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.BitmapFactory
import android.media.AudioManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.provider.Settings
import android.util.DisplayMetrics
import android.util.Log
import android.view.KeyCharacterMap
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import com.ak41.mp3player.R
import com.ak41.mp3player.adapter.ArrangementPlaylistAdapter
import com.ak41.mp3player.adapter.NowPlayingAdapter
import com.ak41.mp3player.adapter.PagerPlayerAdapter
import com.ak41.mp3player.base.BaseActivity
import com.ak41.mp3player.bus.AddToLoveSong
import com.ak41.mp3player.bus.RefreshListSong
import com.ak41.mp3player.bus.ResetActivity
import com.ak41.mp3player.bus.StopService
import com.ak41.mp3player.data.model.Favorite
import com.ak41.mp3player.data.model.Song
import com.ak41.mp3player.database.SongListDao
import com.ak41.mp3player.database.SongListSqliteHelper
import com.ak41.mp3player.gdpr.CMPUtils
import com.ak41.mp3player.listener.OnItemSongClickListener
import com.ak41.mp3player.listener.TouchHelperCallback
import com.ak41.mp3player.service.MusicPlayerService
import com.ak41.mp3player.ui.activity.lyric.ViewLyricsActivity
import com.ak41.mp3player.ui.dialog.DialogFavorite
import com.ak41.mp3player.ui.dialog.DialogFavoriteListener
import com.ak41.mp3player.ui.dialog.DialogMoreListener
import com.ak41.mp3player.ui.dialog.DialogMoreSongUtil
import com.ak41.mp3player.ui.dialog.DialogPickerTime
import com.ak41.mp3player.ui.dialog.DialogResetTime
import com.ak41.mp3player.ui.fragment.tab_player.player.FragmentLyrics
import com.ak41.mp3player.ui.fragment.tab_player.player.FragmentVisualizer
import com.ak41.mp3player.utils.AdaptiveBanner
import com.ak41.mp3player.utils.PreferenceUtils
import com.ak41.mp3player.utils.ViewUtils
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.melrovik.nativeadsbig.TemplateView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import com.simplemobiletools.commons.extensions.getBaseConfig
import com.ak41.mp3player.easysnackbar.EasySnackBar
import de.hdodenhof.circleimageview.CircleImageView
import es.dmoral.toasty.Toasty
import java.util.Collections
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PlayerActivity : BaseActivity(), DialogMoreListener, OnItemSongClickListener {
    /**
     * Index of the playing song, copied from the service in onServiceConnected; it is used only to
     * scroll the now-playing list to that row.
     */
    var position = 0

    @BindView(R.id.btn_nextBig)
    lateinit  var btn_NextBig: ImageView

    @BindView(R.id.btnSpeeker)
    lateinit  var btnSpeeker: ImageView

    @BindView(R.id.navigation_view)
    lateinit  var navigationView: NavigationView

    @BindView(R.id.adView)
    lateinit  var adView: FrameLayout

    @BindView(R.id.btn_playPause)
    lateinit  var btn_playPause: ImageView

    @BindView(R.id.btn_priveBig)
    lateinit  var btn_priveBig: ImageView

    @BindView(R.id.btn_shuffle)
    lateinit  var btn_shuffle: ImageView

    @BindView(R.id.native_view)
    lateinit  var native_view: TemplateView

    @BindView(R.id.tab_layout)
    lateinit  var tabLayout: TabLayout

    @BindView(R.id.viewpager)
    lateinit  var viewPager: ViewPager

    @BindView(R.id.tv_lyrics)
    lateinit  var tvLyrics: TextView

    @BindView(R.id.imgThumb)
    lateinit  var imgThumb: CircleImageView

    /**
     * Assigned in onCreate before any shuffle, loop or timer state is read, so click handlers can
     * rely on it.
     */
    lateinit  var preferenceUtils: PreferenceUtils

    @BindView(R.id.btn_loop)
    lateinit  var btn_loop: ImageView

    @BindView(R.id.imvHideAds)
    lateinit  var imvHideAds: ImageView

    @BindView(R.id.menuLayout)
    lateinit  var menuPlayer: RelativeLayout

    @BindView(R.id.btn_Favorite)
    lateinit  var btnFavorite: ImageView

    @BindView(R.id.tv_timerNavi)
    lateinit  var tvTimer: TextView

    @BindView(R.id.space)
    lateinit  var space: TextView

    @BindView(R.id.btn_Timer)
    lateinit  var btn_timer: ImageView

    @BindView(R.id.constraint)
    lateinit  var constraint: ConstraintLayout

    @BindView(R.id.btn_add_playlist)
    lateinit  var btn_add_playlist: ImageView

    @BindView(R.id.drawer)
    lateinit  var drawer: DrawerLayout

    @BindView(R.id.tv_add_playlist)
    lateinit  var tv_add_playlist: TextView

    @BindView(R.id.btnClearAll)
    lateinit  var btn_clear_all: TextView

    @BindView(R.id.rv_nowPlaying)
    lateinit  var rv_nowPlaying: RecyclerView

    @BindView(R.id.tv_video_navi)
    lateinit  var tvVideo: TextView

    @BindView(R.id.toolbar_fake)
    lateinit  var toolbar_fake: ConstraintLayout

    @BindView(R.id.tv_Artist)
    lateinit  var tv_artist: TextView

    @BindView(R.id.btnBackMain)
    lateinit  var btn_back: ImageView

    @BindView(R.id.tv_duration)
    lateinit  var tv_duration: TextView

    /**
     * Queue taken from the service on connection and handed to NowPlayingAdapter; edits made later
     * go through adapter.lstAudio and are pushed back with updateList.
     */
    lateinit  var lstAudioPlay: ArrayList<Song>

    @BindView(R.id.seekBarSmall)
    lateinit  var seekBarSmall: SeekBar

    @BindView(R.id.toolbar)
    lateinit  var toolbar: Toolbar

    @BindView(R.id.btnMore)
    lateinit  var btn_more: ImageView

    @BindView(R.id.btn_nowPlaying)
    lateinit  var btn_now_Playing: ImageView

    @BindView(R.id.tv_timePlaying)
    lateinit  var tv_timePlaying: TextView

    /**
     * Null until onServiceConnected runs, which happens asynchronously after bindService in
     * onCreate. Handlers that use !! on it assume the binding has completed.
     */
    var musicPlayerService: MusicPlayerService? = null
    /**
     * Bound to the "DEFAULT_FAVORITE" SQLite helper, so inserts and deletes here affect only the
     * liked-songs list, not user-made playlists.
     */
    lateinit  var songListDao: SongListDao

    /**
     * Created only in onServiceConnected, so code touching it, such as clear-all or onResume,
     * depends on the service having connected first.
     */
    lateinit  var adapter: NowPlayingAdapter

    lateinit  var playerAdapter: PagerPlayerAdapter

    lateinit  var dialogMoreSongUtil: DialogMoreSongUtil

    /**
     * The system AudioManager, used only to bring up the volume panel for the music stream.
     */
    lateinit  var am: AudioManager

    @BindView(R.id.tv_Name)
    lateinit  var tv_name: TextView

    /**
     * Set true on connection and false on disconnection; unbindServicePlayMusic checks it before
     * calling unbindService.
     */
    var mBound = false
    /**
     * Replaced in onStart by the "notify" extra of the launching intent, so it is null when that
     * extra is absent. A non-null value makes every exit path open MainActivity instead of just
     * finishing.
     */
    var ACTION_NOTIFICATION: String? = "none"

    /**
     * An open drawer consumes the back press first. Otherwise the screen unbinds from the service
     * before it leaves.
     */
    override fun onBackPressed() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START)
        } else {
            unbindServicePlayMusic()
            // With a "notify" extra, MainActivity is started with CLEAR_TOP and SINGLE_TOP so an
            // existing instance is reused and the activities above it are cleared. Otherwise the
            // default back behaviour finishes this screen.
            if (ACTION_NOTIFICATION != null) {
                val newIntent = Intent(this, MainActivity::class.java)
                newIntent.flags = (Intent.FLAG_ACTIVITY_CLEAR_TOP
                        or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                startActivity(newIntent)
            } else {
                super.onBackPressed()
            }
        }
    }

    /**
     * Toggles the current song in the liked list. checkLoveSong decides the direction, the icon is
     * switched before the database call, and refreshLoveSong re-syncs the service afterwards.
     */
    @OnClick(R.id.btn_Favorite)
    fun onAddToFavorite() {
        /* Add function: Add & remove from list like */if (!musicPlayerService!!.checkLoveSong()) {
            btnFavorite.setImageResource(R.drawable.favorite_on)
            val id = songListDao.insertFavoriteSong(musicPlayerService!!.getCurentSong())
            // insertFavoriteSong returns -1 when the row is not inserted, which this code reports
            // as the song already existing.
            if (id != -1L) {
                Toasty.success(this, getString(R.string.add_to_love_song_done)).show()
            } else {
                Toasty.warning(this, getString(R.string.song_exist)).show()
            }
        } else {
            btnFavorite.setImageResource(R.drawable.favorite_off)
            songListDao.deleteFavoriteSong(musicPlayerService!!.getCurentSong())
            Toasty.success(this, getString(R.string.delete_love_song_done)).show()
            // Posted as sticky so a screen that subscribes later still receives the request to
            // reload its song list.
            EventBus.getDefault().postSticky(RefreshListSong(true))
        }
        musicPlayerService!!.refreshLoveSong()
        animateHeartButton()
    }

    /**
     * Plays a 300 ms full spin, then scaleX and scaleY together from 0.2 to 1 over another 300 ms,
     * about 600 ms in all, with an accelerating curve.
     */
    fun animateHeartButton() {
        /* Add function: animate heart */
        val mAnimatorSet = AnimatorSet()
        val acc = AccelerateInterpolator()
        val rotationAnim =
            ObjectAnimator.ofFloat(btnFavorite, "rotation", 0f, 360f)
        rotationAnim.duration = 300
        rotationAnim.interpolator = acc
        val bounceAnimX =
            ObjectAnimator.ofFloat(btnFavorite, "scaleX", 0.2f, 1f)
        bounceAnimX.duration = 300
        bounceAnimX.interpolator = acc
        val bounceAnimY =
            ObjectAnimator.ofFloat(btnFavorite, "scaleY", 0.2f, 1f)
        bounceAnimY.duration = 300
        bounceAnimY.interpolator = acc
        // after(rotationAnim) makes both scale animators wait until the rotation has ended;
        // with(...) keeps the X and Y scaling in step.
        mAnimatorSet.play(bounceAnimX).with(bounceAnimY).after(rotationAnim)
        mAnimatorSet.start()
    }

    /**
     * Sticky subscriber on the main thread: the last AddToLoveSong posted is delivered again on
     * registration, so the heart icon is re-synced from the service even if the event was sent
     * while this screen was not listening. The heart animates even when the service is not yet
     * bound.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onAddToLoveSong(song: AddToLoveSong?) {
        if (musicPlayerService != null) {
            musicPlayerService!!.refreshLoveSong()
            if (musicPlayerService!!.checkLoveSong()) {
                if (btnFavorite != null) {
                    btnFavorite.setImageResource(R.drawable.favorite_on)
                }
            } else {
                if (btnFavorite != null) {
                    btnFavorite.setImageResource(R.drawable.favorite_off)
                }
            }
        }
        animateHeartButton()
    }

    /**
     * Formats a duration as space-separated hour, minute and second parts taken from string
     * resources, and drops any part that is zero. Example: 3,725,000 ms gives hours 1, minutes 62
     * - 60 = 2 and seconds 3725 - 3720 = 5, so " 1 <hour> 2 <minute> 5 <second>". An input of 0
     * returns an empty string.
     */
    fun convertMillisecondToStringTime(ms: Long): String {
        var returnValue = ""
        // Whole days are subtracted, so the hour part wraps at 24. For example, 90,000,000 ms is
        // 25 hours and shows as 1 hour.
        val hours = TimeUnit.MILLISECONDS.toHours(ms) -
                TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(ms))
        // Minutes left after removing full hours, always in the range 0 to 59.
        val minutes = TimeUnit.MILLISECONDS.toMinutes(ms) -
                TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(ms))
        // Seconds left after removing full minutes, always in the range 0 to 59; milliseconds are
        // truncated.
        val seconds = TimeUnit.MILLISECONDS.toSeconds(ms) -
                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(ms))
        if (hours > 0) {
            returnValue = " " + hours + " " + getString(R.string.hour)
        }
        if (minutes > 0) {
            returnValue += " " + minutes + " " + getString(R.string.minute)
        }
        if (seconds > 0) {
            returnValue += " " + seconds + " " + getString(R.string.second)
        }
        Log.e("hnv2222", "main: " + hours + "___" + minutes + "__" + seconds + "__" + returnValue)
        return returnValue
    }

    /**
     * One ButterKnife handler for every transport and navigation control, dispatched on the
     * clicked view's id.
     */
    @OnClick(
        R.id.btn_nextBig, R.id.btn_playPause, R.id.btn_priveBig, R.id.btnBackMain, R.id.btn_loop,
        R.id.btnMore, R.id.btn_nowPlaying, R.id.btn_shuffle, R.id.clPlayer, R.id.tv_lyrics, R.id.tv_video_navi
    )
    fun onClickControl(view: View) {
        /* Add function: click next, prive, play & pause */when (view.id) {
            R.id.tv_lyrics -> {
                val intent3 = Intent(this@PlayerActivity, ViewLyricsActivity::class.java)
                intent3.putExtra("song_share", musicPlayerService!!.getCurentSong())
                startActivity(intent3)
            }
            R.id.tv_video_navi -> {
                var isAvaiableInternet: Boolean
                val connectivityManager =
                    (getSystemService(CONNECTIVITY_SERVICE)
                            as ConnectivityManager)
                // Counts the device online only when the mobile or Wi-Fi network reports
                // CONNECTED. A null NetworkInfo for a type makes that comparison false through the
                // safe call.
                isAvaiableInternet = (connectivityManager.getNetworkInfo(
                    ConnectivityManager.TYPE_MOBILE
                )?.getState()
                        == NetworkInfo.State.CONNECTED || connectivityManager.getNetworkInfo(
                    ConnectivityManager.TYPE_WIFI
                )?.getState()
                        == NetworkInfo.State.CONNECTED)
                if (!isAvaiableInternet) {
                    Toast.makeText(
                        this,
                        getString(R.string.no_internet),
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    val intent = Intent(this, MainActivity::class.java)
                    intent.putExtra("search_video", true)
                    // Sends the title of the song at the service's songPos, or "NONE" when the
                    // queue is null or empty, so MainActivity has a search term either way.
                    intent.putExtra(
                        "title_video", (if (musicPlayerService!!.lstAudio != null
                            && musicPlayerService!!.lstAudio!!.size > 0
                        ) musicPlayerService!!.lstAudio!![musicPlayerService!!.songPos].title else "NONE")
                    )
                    startActivity(intent)
                }
            }
            R.id.btn_nowPlaying -> {
                if (drawer.isDrawerVisible(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START)
                } else {
                    drawer.openDrawer(GravityCompat.START)
                }
            }
            // Next, play/pause and previous are not called on the binder directly; each sends an
            // action intent through startService for the service to handle in its command path.
            R.id.btn_nextBig -> {
                val intent6 = Intent(this@PlayerActivity, MusicPlayerService::class.java)
                intent6.action = "com.xturn.mp3equalizer.ACTION.NEXT"
                startService(intent6)
            }
            R.id.btn_shuffle -> {
                // Flips the stored shuffle flag and swaps the icon with an animated change. The
                // snackbar text reports the new state.
                if (preferenceUtils.getBoolean("shuffle_music")) {
                    preferenceUtils.putBoolean("shuffle_music", false)
                    ViewUtils.ImageViewAnimatedChange(
                        this, btn_shuffle,
                        BitmapFactory.decodeResource(resources, R.drawable.ic_shufle)
                    )
                    showSnackbarNoti(getString(R.string.noti_shuffle_off))
                } else {
                    preferenceUtils.putBoolean("shuffle_music", true)
                    ViewUtils.ImageViewAnimatedChange(
                        this, btn_shuffle,
                        BitmapFactory.decodeResource(resources, R.drawable.ic_shuffle_on)
                    )
                    showSnackbarNoti(getString(R.string.noti_shuffle_on))
                }
            }
            R.id.btn_playPause -> {
                val intent1 = Intent(this@PlayerActivity, MusicPlayerService::class.java)
                intent1.action = "com.xturn.mp3equalizer.ACTION.PLAYPAUSE"
                startService(intent1)
            }
            R.id.btnMore -> {
                // ViewUtils.isDoubleClick filters a rapid second tap so the "more" dialog is not
                // opened twice.
                if (ViewUtils.isDoubleClick()) {
                    return
                }
                dialogMoreSongUtil.showDialogMore(
                    musicPlayerService!!.getCurentSong(),
                    true,
                    false
                )
            }
            R.id.btn_loop -> {
                // Loop mode cycles 0 (off) to 999 (repeat all) to 1 (repeat one) and back to 0.
                // Any value other than 0 or 999 falls into the last branch and resets to 0.
                if (preferenceUtils.getInt("loop_music") == 0) {
                    preferenceUtils.putInt("loop_music", 999)
                    ViewUtils.ImageViewAnimatedChange(
                        this,
                        btn_loop,
                        BitmapFactory.decodeResource(resources, R.drawable.ic_loop_all)
                    )
                    showSnackbarNoti(getString(R.string.noti_loop_all))
                } else if (preferenceUtils.getInt("loop_music") == 999) {
                    preferenceUtils.putInt("loop_music", 1)
                    ViewUtils.ImageViewAnimatedChange(
                        this,
                        btn_loop,
                        BitmapFactory.decodeResource(resources, R.drawable.ic_loop_one)
                    )
                    showSnackbarNoti(getString(R.string.noti_repeat_curent))
                } else {
                    preferenceUtils.putInt("loop_music", 0)
                    ViewUtils.ImageViewAnimatedChange(
                        this,
                        btn_loop,
                        BitmapFactory.decodeResource(resources, R.drawable.ic_loop)
                    )
                    showSnackbarNoti(getString(R.string.noti_repeat_off))
                }
            }
            R.id.clPlayer -> {
                // While a sleep timer runs, a reset dialog offers either choosing a new time,
                // which reopens the picker, or stopping the timer. With no timer running, the
                // picker opens directly.
                if (preferenceUtils.isTimerOn) {
                    DialogResetTime(this, musicPlayerService!!).showDialog({
                        showTimerDialog()
                    }, {
                        musicPlayerService!!.stopTimer()
                        showSnackbarNoti(getString(R.string.noti_turn_off_timer))
                    })
                } else {
                    showTimerDialog()
                }
            }
            R.id.btn_priveBig -> {
                val intent5 = Intent(this@PlayerActivity, MusicPlayerService::class.java)
                intent5.action = "com.xturn.mp3equalizer.ACTION.PRIVE"
                startService(intent5)
            }
            R.id.btnBackMain -> onBackPressed()
            else -> {}
        }
    }

    /**
     * Writes the current volume back unchanged with FLAG_SHOW_UI, which only brings up the system
     * volume panel without changing the level.
     */
    @OnClick(R.id.btnSpeeker)
    fun onShowVolume() {
        val currentVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC)
        am.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, AudioManager.FLAG_SHOW_UI)
    }

    /**
     * Sets up the views, preferences, database access, pager, playlist buttons, ads and system-bar
     * spacing, then binds to the service. Everything tied to the service is finished later in the
     * connection callback.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_player)
        am = (getSystemService(AUDIO_SERVICE) as AudioManager)
        // Must follow setContentView so the @BindView fields resolve against the inflated layout.
        ButterKnife.bind(this)
        dialogMoreSongUtil = DialogMoreSongUtil(this, this, true)
        preferenceUtils = PreferenceUtils.getInstance(this)
        tv_name.isSelected = true
        // Restores the shuffle and loop icons from preferences. A loop value other than 0, 1 or
        // 999 leaves the layout's default icon in place.
        if (preferenceUtils.getBoolean("shuffle_music")) {
            btn_shuffle.setImageResource(R.drawable.ic_shuffle_on)
        } else {
            btn_shuffle.setImageResource(R.drawable.ic_shufle)
        }
        if (preferenceUtils.getInt("loop_music") == 0) {
            btn_loop.setImageResource(R.drawable.ic_loop)
        } else if (preferenceUtils.getInt("loop_music") == 1) {
            btn_loop.setImageResource(R.drawable.ic_loop_one)
        } else if (preferenceUtils.getInt("loop_music") == 999) {
            btn_loop.setImageResource(R.drawable.ic_loop_all)
        }
        // Only seeks that come from the user are forwarded. Progress set in code, such as the
        // service's periodic updates, does not loop back into seekMusic.
        seekBarSmall.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    if (musicPlayerService != null) {
                        musicPlayerService!!.seekMusic(progress)
                    }
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        // The default liked-songs table. Named playlists below open their own helper keyed by
        // favorite_id.
        val songListSqlite = SongListSqliteHelper(this, "DEFAULT_FAVORITE")
        songListDao = SongListDao(songListSqlite)

        /* Add function: setup viewPager Player */playerAdapter = PagerPlayerAdapter(supportFragmentManager)
        playerAdapter.addFragment(FragmentVisualizer(), "")
        playerAdapter.addFragment(FragmentLyrics(), "")
        viewPager.adapter = playerAdapter
        // With two pages this limit is 1, so the visualizer and lyrics fragments both stay alive
        // when swiping between them.
        viewPager.offscreenPageLimit = playerAdapter.count - 1
        viewPager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageSelected(position: Int) {}
        })
        // false stops the tabs from taking their titles from the adapter, whose titles are empty
        // strings here.
        tabLayout.setupWithViewPager(viewPager, false)
        // Ignored until the service is bound. The dialog either adds the given song to the liked
        // list or adds the current song to a chosen playlist, and shows a "1 song added" snackbar
        // when the insert succeeds.
        btn_add_playlist.setOnClickListener(View.OnClickListener {
            if (musicPlayerService != null) {
                val dialogFavorite = DialogFavorite(
                    this,
                    object : DialogFavoriteListener {
                        override fun onCreatePlaylistFromDialog(song: Song?) {
                            if (song != null) {
                                // Uses the liked-songs DAO; a result of -1 is reported as the song
                                // already existing.
                                if (songListDao.insertFavoriteSong(song) != -1L) {
                                    @SuppressLint("WrongConstant") val cs =
                                        EasySnackBar.convertToContentView(
                                            constraint, R.layout.custom_snackbar2
                                        )
                                    val tv = cs.findViewById<TextView>(R.id.tvNoti)
                                    tv.text = "1 " + getString(R.string.song_add_to_playlist)
                                    EasySnackBar.make(
                                        constraint, cs
                                    ).show()
                                } else {
                                    showSnackbarNoti(getString(R.string.song_exist))
                                }
                            }
                        }

                        override fun onCreateNewPlaylist(favorite: Favorite?) {
                            Log.e("hnv22222", "onCreateNewPlaylist: " + favorite)
                            // Opens a DAO on the playlist's own table named by favorite_id. A null
                            // favorite makes the !! throw.
                            val sqlPlaylist = SongListSqliteHelper(
                                this@PlayerActivity, favorite!!.favorite_id
                            )
                            val songListDao2 = SongListDao(sqlPlaylist)
                            val idFavorite = songListDao2.insertFavoriteSong(
                                musicPlayerService!!.getCurentSong()
                            )
                            if (idFavorite != -1L) {
                                @SuppressLint("WrongConstant") val cs =
                                    EasySnackBar.convertToContentView(
                                        constraint, R.layout.custom_snackbar2
                                    )
                                val tv = cs.findViewById<TextView>(R.id.tvNoti)
                                tv.text = "1 " + getString(R.string.song_add_to_playlist)
                                EasySnackBar.make(
                                    constraint, cs
                                ).show()
                            }
                        }

                        override fun deletePlaylistDone(position: Int) {}
                        override fun onUpdatePlaylist(position: Int, favorite: Favorite?) {}
                    }
                )
                dialogFavorite.showDialogAddSong2(musicPlayerService!!.getCurentSong())
            }
        })
        // Same playlist flow as the icon above, minus the null check on the service, so it assumes
        // the binding is already in place.
        tv_add_playlist.setOnClickListener {
            val dialogFavorite = DialogFavorite(
                this@PlayerActivity,
                object : DialogFavoriteListener {
                    override fun onCreatePlaylistFromDialog(song: Song?) {}
                    override fun onCreateNewPlaylist(favorite: Favorite?) {
                        Log.e("hvvvvv", "onCreateNewPlaylist: " + favorite)
                        val sqlPlaylist =
                            SongListSqliteHelper(this@PlayerActivity, favorite!!.favorite_id)
                        val songListDao1 = SongListDao(sqlPlaylist)
                        val idFavorite =
                            songListDao1.insertFavoriteSong(musicPlayerService!!.getCurentSong())
                        if (idFavorite != -1L) {
                            @SuppressLint("WrongConstant") val cs =
                                EasySnackBar.convertToContentView(
                                    constraint, R.layout.custom_snackbar2
                                )
                            val tv = cs.findViewById<TextView>(R.id.tvNoti)
                            tv.text = "1 " + getString(R.string.song_add_to_playlist)
                            EasySnackBar.make(
                                constraint,
                                cs
                            ).show()
                        }
                    }

                    override fun deletePlaylistDone(position: Int) {}
                    override fun onUpdatePlaylist(position: Int, favorite: Favorite?) {}
                })
            dialogFavorite.showDialogAddSong2(musicPlayerService!!.getCurentSong())
        }
        btn_clear_all.setOnClickListener {
            // Keep only the current song in the now-playing list
            adapter.lstAudio.clear()
            // The list is cleared first and then itemIndex is re-added as its only entry, which is
            // why positionPlay becomes 0.
            adapter.lstAudio.add(adapter.itemIndex)
            adapter.positionPlay = 0
            adapter.notifyDataSetChanged()
            // The service gets a copy, so later edits to adapter.lstAudio do not change its list
            // until another updateList call.
            musicPlayerService!!.updateList(0, ArrayList(adapter.lstAudio))
        }
        // Native ads are requested only for non-pro users and only when CMPUtils allows ads.
        if (!getBaseConfig().isPro) {
            if (CMPUtils(this).canShowAds()) {
                val builder = AdLoader.Builder(this, getString(R.string.ads_native))
                builder.forNativeAd { nativeAd: NativeAd ->
                    native_view.setNativeAd(nativeAd)
                }
                builder.withAdListener(object : AdListener() {
                    // Restores the album thumbnail in place of the native ad and hides the close
                    // button.
                    override fun onAdClosed() {
                        imgThumb.visibility = View.VISIBLE
                        native_view.visibility = View.GONE
                        imvHideAds.visibility = View.GONE
                        YoYo.with(Techniques.ZoomInRight)
                            .duration(300)
                            .repeat(0)
                            .playOn(imgThumb)
                    }

                    // Fades the thumbnail out, then swaps in the native ad with a 1 s slide. The
                    // close button appears only 2 s later.
                    override fun onAdLoaded() {
                        YoYo.with(Techniques.FadeOut)
                            .duration(300)
                            .repeat(0)
                            .onEnd(object : YoYo.AnimatorCallback {
                                override fun call(animator: Animator) {
                                    imgThumb.visibility = View.GONE
                                    native_view.visibility = View.VISIBLE
                                    YoYo.with(Techniques.SlideInRight)
                                        .duration(1000)
                                        .repeat(0)
                                        .playOn(native_view)
                                }
                            }).playOn(imgThumb)
                        // A Handler created on the main thread, so the delayed visibility change
                        // runs on the UI thread.
                        val handler = Handler()
                        handler.postDelayed(
                            { imvHideAds.visibility = View.VISIBLE },
                            2000
                        )
                    }

                    override fun onAdClicked() {}
                    override fun onAdOpened() {}
                })
                builder.build()
                // This loader issues the request; its callbacks are the listener registered above.
                val adLoader = builder.build()
                adLoader.loadAd(AdRequest.Builder().build())
            }

        }
        // Reverses the ad swap: fades the native view out, then slides the thumbnail back in and
        // hides the close button at once.
        imvHideAds.setOnClickListener {
            YoYo.with(Techniques.FadeOut)
                .duration(300)
                .repeat(0)
                .onEnd(object : YoYo.AnimatorCallback {
                    override fun call(animator: Animator) {
                        imgThumb.visibility = View.VISIBLE
                        native_view.visibility = View.GONE
                        YoYo.with(Techniques.SlideInRight)
                            .duration(1000)
                            .repeat(0)
                            .playOn(imgThumb)
                    }
                }).playOn(native_view)
            imvHideAds.visibility = View.GONE
        }
        // BIND_AUTO_CREATE creates the service if needed. The connection callback then runs
        // asynchronously, after onCreate returns.
        val intent = Intent(this@PlayerActivity, MusicPlayerService::class.java)
        bindService(intent, connection, Context.BIND_AUTO_CREATE)
        // Let the layout extend under the system bars
        getWindow().setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )

        // SET View Fake Toolbar Height
        val appResources = getApplicationContext().getResources()
        // getIdentifier returns 0 when the platform defines no such dimension, so the fake toolbar
        // then gets no top padding.
        val statusBarId = appResources.getIdentifier(
            "status_bar_height",
            "dimen", "android"
        )
        // The window draws under the status bar, so this padding pushes the toolbar content below
        // it.
        toolbar_fake.setPadding(
            0, if (statusBarId > 0) appResources.getDimensionPixelSize(statusBarId) else 0, 0, 0
        )
        val navResources = getApplicationContext().getResources()
        val navBarId = navResources.getIdentifier(
            "navigation_bar_height",
            "dimen", "android"
        )
        val navBarHeight: Int = if (navBarId > 0) navResources.getDimensionPixelSize(navBarId) else 0
        //Get Display Real Size to know about device have navigation bar control or not
        ViewConfiguration.get(getApplicationContext()).hasPermanentMenuKey()
        KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK)
        // getRealMetrics gives the full panel size and getMetrics the app area. A difference means
        // system bars, such as a navigation bar, take up part of the screen.
        val display = windowManager.defaultDisplay
        val realDisplayMetrics = DisplayMetrics()
        display.getRealMetrics(realDisplayMetrics)
        val realHeight = realDisplayMetrics.heightPixels
        val realWidth = realDisplayMetrics.widthPixels
        val displayMetrics = DisplayMetrics()
        display.getMetrics(displayMetrics)
        val displayHeight = displayMetrics.heightPixels
        val displayWidth = displayMetrics.widthPixels
        // Example: real height 2340 and app height 2214 means a bar exists, so the spacer is sized
        // to the navigation bar height.
        val hasNavigationBar = realWidth > displayWidth || realHeight > displayHeight
        if (hasNavigationBar) {
            // Sets the spacer to the navigation bar height so the bottom controls, drawn under the
            // system bars, are not covered.
            val params = space.layoutParams as ConstraintLayout.LayoutParams
            params.height = navBarHeight
            space.layoutParams = params
        }


        // Load Banner:
        if (AdaptiveBanner.adsUtils == null) AdaptiveBanner.adsUtils = AdaptiveBanner()
        // Lazily creates the shared AdaptiveBanner once and loads the banner into adView.
        AdaptiveBanner.adsUtils!!.initBannerAds(this, adView)
    }

    /**
     * Completes setup once the binder arrives. It stores the service, builds the now-playing list
     * with drag reordering, and hands the views to the service. Its order matters: the adapter
     * must exist before setUIConTrolPlayerActivity receives it.
     */
    val connection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, binder: IBinder) {
            // The cast assumes the bound service returns a MusicServiceBinder; any other binder
            // type throws ClassCastException.
            val myBinder = binder as MusicPlayerService.MusicServiceBinder
            musicPlayerService = myBinder.service
            mBound = true

            lstAudioPlay = musicPlayerService!!.lstAudio
            position = musicPlayerService!!.getSongPos()
            // The activity is passed as the item-click listener, so taps reach onItemSongClick and
            // menu actions reach the DialogMoreListener methods.
            adapter = NowPlayingAdapter(
                this@PlayerActivity, lstAudioPlay, this@PlayerActivity
            )
            val layoutManager = LinearLayoutManager(this@PlayerActivity)
            rv_nowPlaying.setLayoutManager(layoutManager)
            rv_nowPlaying.setHasFixedSize(true)
            rv_nowPlaying.setAdapter(adapter)
            // Opens the drawer list at the playing song instead of at the top.
            rv_nowPlaying.scrollToPosition(position)
            val touchHelperCallback: ItemTouchHelper.Callback = TouchHelperCallback(
                object : ArrangementPlaylistAdapter.ItemTouchListener {
                    override fun onItemMove(fromPosition: Int, toPosition: Int) {
                        try {
                            // Moves the item by swapping adjacent pairs so the order of the rest
                            // is kept. Example: from 1 to 4 swaps (1,2), (2,3), (3,4), the dragged
                            // item ends at 4 and rows 2 to 4 each move up one.
                            if (fromPosition < toPosition) {
                                for (i in fromPosition until toPosition) {
                                    Collections.swap(adapter.lstAudio, i, i + 1)
                                }
                            } else {
                                for (i in toPosition until fromPosition) {
                                    Collections.swap(adapter.lstAudio, i, i + 1)
                                }
                            }
                            // Only the adapter is told here; the service learns of the new order
                            // when the drag ends.
                            adapter.notifyItemMoved(fromPosition, toPosition)
                            // Keep the playing position pointing at the playing song
                            val playing = adapter.positionPlay
                            // positionPlay follows the playing song when it is the dragged item,
                            // or when the dragged item lands on its slot, in which case it moves
                            // to fromPosition.
                            if (playing == fromPosition) {
                                adapter.positionPlay = toPosition
                            } else if (toPosition == playing) {
                                adapter.positionPlay = fromPosition
                            }
                            Log.e(
                                "lstAudio",
                                "song: " + adapter.lstAudio[adapter.positionPlay].title + " positionPlay:"
                                        + adapter.positionPlay
                            )
                        } catch (e: Exception) {
                        }
                    }

                    // Sends the whole reordered list and the adjusted playing index once per drag,
                    // not on every move.
                    override fun onDragFinish() {
                        if (musicPlayerService != null) {
                            musicPlayerService!!.updateList(
                                adapter.positionPlay,
                                ArrayList(adapter.lstAudio)
                            )
                        }
                    }
                }
            )
            // The adapter keeps this helper, so its rows can start drags themselves.
            val itemTouchHelper = ItemTouchHelper(touchHelperCallback)
            itemTouchHelper.attachToRecyclerView(rv_nowPlaying)
            adapter.itemTouchHelper = itemTouchHelper
            // From here the service writes title, artist, play state, times, seek position,
            // favorite icon, thumbnail and timer straight into these views and the adapter.
            musicPlayerService!!.setUIConTrolPlayerActivity(
                tv_name,
                tv_artist,
                btn_playPause,
                tv_duration,
                tv_timePlaying,
                adapter,
                rv_nowPlaying,
                seekBarSmall,
                btnFavorite,
                imgThumb,
                btn_timer,
                tvTimer
            )
            // Fills the views with the current song's data right away, so they do not wait for the
            // next playback change.
            musicPlayerService!!.initDataPlayerActivity()
        }

        // Only the flag is cleared; musicPlayerService keeps its last reference.
        override fun onServiceDisconnected(arg0: ComponentName) {
            mBound = false
        }
    }

    /**
     * Unbinds so the activity does not leak its service connection when destroyed.
     */
    public override fun onDestroy() {
        super.onDestroy()
        unbindServicePlayMusic()
    }

    /**
     * The bounds check ignores taps whose index is outside the list. A valid tap sets the song
     * position, stops playback and loads that song through setDataSource2.
     */
    override fun onItemSongClick(list: ArrayList<Song>, position: Int) {
        if (position >= 0 && position <= list.size - 1) {
            musicPlayerService!!.songPos = position
            musicPlayerService!!.stopSong()
            musicPlayerService!!.setDataSource2(position)
        }
    }

    override fun onDeleteSongSuccessFull(song: Song) {}

    /**
     * Removes the song at position from the service's queue and keeps songPos pointing at the
     * right entry. An empty queue or negative position leaves the queue unchanged.
     */
    override fun onMoreClick(song: Song, position: Int, view: View) {
        val service = musicPlayerService!!
        Log.e("ttt", "deleteSong:" + service.getCurentSong().title + "--songPos:" + position)
        // Removing an item at or before the playing index shifts that index down by one, so it
        // still points at the same song. Example: playing 3, remove 1, playing becomes 2. Removing
        // the playing song itself leaves the index on the song before it, or at 0 when it was first.
        if (!service.lstAudio!!.isEmpty() && position >= 0) {
            service.lstAudio!!.removeAt(position)
            if (position <= service.songPos && service.songPos > 0) {
                service.songPos = service.songPos - 1
            }
        }
        // The toast is shown whether or not anything was removed.
        Toasty.success(this, getString(R.string.done)).show()
    }

    override fun onEditTagsSong(song: Song) {}
    /**
     * Opens the system screen where the user grants this package permission to modify system
     * settings, and keeps the song in ringtone for use after the user returns.
     */
    override fun onNeedPermisionWriteSetting(ringtone: Song) {
        val intent1 = Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
        intent1.data = Uri.parse("package:" + this.packageName)
        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent1)
        this.ringtone = ringtone
    }

    /**
     * The service places the song after the current one; this screen changes no state itself.
     */
    override fun onAddToPlayNext(song: Song, namePlaylist: String) {
        musicPlayerService!!.addSongToNext(song)
    }

    override fun onDeleteSongFromPlaylist(song: Song) {}

    /** Delete file

     */
    override fun onRequestDeleteFile(removeItemSong: Song) {
        // The song is stored first because onDeleteFileAndroid11 works from removeItemSong.
        this.removeItemSong = removeItemSong
        onDeleteFileAndroid11()
    }

    /**
     * Leaves the screen if the service has stopped running while this screen was in the
     * background. Otherwise it hands the views back to a bound service, which keeps the service
     * pointed at this screen's views each time it returns to the foreground.
     */
    public override fun onResume() {
        super.onResume()
        Log.e("hnv23232", "onResume: " + MusicPlayerService.isServiceRunning)
        // Uses the same exit rule as back: MainActivity when launched with a "notify" extra,
        // finish() otherwise.
        if (!MusicPlayerService.isServiceRunning) {
            unbindServicePlayMusic()
            if (ACTION_NOTIFICATION != null) {
                val newIntent = Intent(this, MainActivity::class.java)
                newIntent.flags = (Intent.FLAG_ACTIVITY_CLEAR_TOP
                        or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                startActivity(newIntent)
            } else {
                finish()
            }
        }
        // Null before the first connection; in that case onServiceConnected does this wiring
        // instead.
        if (musicPlayerService != null) {
            musicPlayerService!!.setUIConTrolPlayerActivity(
                tv_name,
                tv_artist,
                btn_playPause,
                tv_duration,
                tv_timePlaying,
                adapter,
                rv_nowPlaying,
                seekBarSmall,
                btnFavorite,
                imgThumb,
                btn_timer,
                tvTimer
            )
            musicPlayerService!!.initDataPlayerActivity()
        }
    }

    public override fun onStart() {
        // Read before super.onStart so the exit decision reflects the intent that started or
        // restarted the screen.
        ACTION_NOTIFICATION = getIntent().getStringExtra("notify")
        super.onStart()
    }

    /**
     * Sticky stop signal: when stop is true this screen unbinds and exits the same way back does.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onStopService(service: StopService) {
        if (service.stop) {
            unbindServicePlayMusic()
            if (ACTION_NOTIFICATION != null) {
                val newIntent = Intent(this, MainActivity::class.java)
                newIntent.flags = (Intent.FLAG_ACTIVITY_CLEAR_TOP
                        or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                startActivity(newIntent)
            } else {
                finish()
            }
            // Replaces the sticky event with stop = false so a later registration does not
            // redeliver the stop and close the screen again.
            EventBus.getDefault().postSticky(StopService(false))
        }
    }

    /**
     * Handles only a ResetActivity addressed to "PlayerActivity" with isReset set. It re-reads the
     * liked state from the service and the loop and shuffle modes from preferences.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun resetActivity(activity: ResetActivity) {
        // Matched by the literal "PlayerActivity", so senders must use exactly that string.
        if (activity.isReset && activity.nameActivity == "PlayerActivity") {
            if (musicPlayerService != null) {
                musicPlayerService!!.refreshLoveSong()
                if (musicPlayerService!!.checkLoveSong()) {
                    if (btnFavorite != null) {
                        btnFavorite.setImageResource(R.drawable.favorite_on)
                    }
                } else {
                    if (btnFavorite != null) {
                        btnFavorite.setImageResource(R.drawable.favorite_off)
                    }
                }
            }
            // Loop values other than 0, 1 or 999 leave the current icon unchanged.
            if (btn_loop != null) {
                if (preferenceUtils.getInt("loop_music") == 0) {
                    btn_loop.setImageResource(R.drawable.ic_loop)
                } else if (preferenceUtils.getInt("loop_music") == 1) {
                    btn_loop.setImageResource(R.drawable.ic_loop_one)
                } else if (preferenceUtils.getInt("loop_music") == 999) {
                    btn_loop.setImageResource(R.drawable.ic_loop_all)
                }
            }
            if (btn_shuffle != null) {
                if (preferenceUtils.getBoolean("shuffle_music")) {
                    btn_shuffle.setImageResource(R.drawable.ic_shuffle_on)
                } else {
                    btn_shuffle.setImageResource(R.drawable.ic_shufle)
                }
            }
            // Posts a cleared event so the same reset is not applied again when the sticky event
            // is redelivered.
            EventBus.getDefault().postSticky(ResetActivity(false, "PlayerActivity"))
        }
    }

    /**
     * Shows title in the app's custom snackbar layout, anchored to the root constraint layout.
     */
    @SuppressLint("WrongConstant")
    fun showSnackbarNoti(title: String?) {
        val cs =
            EasySnackBar.convertToContentView(constraint, R.layout.custom_snackbar2)
        val tv = cs.findViewById<TextView>(R.id.tvNoti)
        val ivNoti = cs.findViewById<ImageView>(R.id.ivNoti)
        tv.text = title
        val sb = EasySnackBar.make(constraint, cs)
        sb.show()
    }

    /**
     * The picker gets the playing state and offers two outcomes: a timer of the chosen length, or
     * stopping when the current song ends.
     */
    fun showTimerDialog() {
        // The first callback starts the timer with the picked value and names it with the
        // millisecond formatter above.
        val timer = DialogPickerTime(this, musicPlayerService!!.isPlay())
        timer.showDialog({ minuteTimer ->
            musicPlayerService!!.startTimer(minuteTimer.toLong())
            showSnackbarNoti(
                getString(R.string.noti_time_off) +
                        convertMillisecondToStringTime(minuteTimer.toLong())
            )
        }, {
            Log.e("hnv1212", "showTimerDialog: " + musicPlayerService!!.getCurrentProgress())
            // Time left in the current song. Example: duration 240,000 ms and progress 90,000 ms
            // give 150,000 ms, shown as " 2 <minute> 30 <second>".
            val minuteTimer = musicPlayerService!!.getCurrent().duration.toLong() - musicPlayerService!!.getCurrentProgress()
            // Marks the timer as on so a later tap on the timer area opens the reset dialog
            // instead of the picker.
            preferenceUtils.isTimerOn = true
            // Math.toIntExact throws ArithmeticException if the remaining time is outside the Int
            // range.
            preferenceUtils.setTimmer(Math.toIntExact(minuteTimer))
            musicPlayerService!!.startTimer(minuteTimer)
            preferenceUtils.setTurnOffCurrentSong(true)
            showSnackbarNoti(
                getString(R.string.noti_time_off) +
                        convertMillisecondToStringTime(minuteTimer)
            )
        })
    }

    /**
     * Can be called from back, onResume, onStopService and onDestroy. mBound is not cleared here,
     * so a second call reaches unbindService again.
     */
    fun unbindServicePlayMusic() {
        if (mBound) {
            // unbindService throws IllegalArgumentException for a connection that is no longer
            // registered; the catch absorbs it.
            try {
                unbindService(connection)
            } catch (e: Exception) {
            }
        }
    }

    public override fun onStop() {
        super.onStop()
    }
}
