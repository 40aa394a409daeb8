/*
 * Shows a music player over the keyguard, bound to MusicPlayerService. onCreate restores the clock
 * and loop settings, sets window flags and system bar spacing, and binds. onServiceConnected then
 * hands the service this screen's views so it can keep the title, progress, artwork and play icon
 * current, and copies the playlist, position and song into the activity. Buttons mostly forward
 * intents to the service, calling checkService first so that a stopped service is reloaded with
 * the copied playlist. Lyrics come from the local database by song path, or else from a title
 * search, and swiping the background right past half the width slides the layout away and
 * finishes.
 */
package com.ak41.mp3player.ui.activity

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.app.Dialog
import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.text.Html
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Log
import android.view.Display
import android.view.KeyCharacterMap
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import android.widget.Button
import android.widget.ImageView
import android.widget.Space
import android.widget.TextClock
import android.widget.TextView

import androidx.appcompat.widget.PopupMenu
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick

import com.ak41.mp3player.R
import com.ak41.mp3player.bus.ResetActivity
import com.ak41.mp3player.data.model.Song
import com.ak41.mp3player.database.LyricsDao
import com.ak41.mp3player.database.LyricsHelper
import com.ak41.mp3player.database.SongListDao
import com.ak41.mp3player.database.SongListSqliteHelper
import com.ak41.mp3player.listener.CallBackServiceLockScreen
import com.ak41.mp3player.listener.OnFindLyricListener
import com.ak41.mp3player.service.MusicPlayerService
import com.ak41.mp3player.utils.AppUtils
import com.ak41.mp3player.utils.GGFindLyrics
import com.ak41.mp3player.utils.MusicUtils
import com.ak41.mp3player.utils.PreferenceUtils
import com.ak41.mp3player.utils.ThumbnailUtils
import com.ak41.mp3player.utils.ViewUtils
import com.ak41.mp3player.widget.CircularSeekBar
import com.ak41.mp3player.widget.TypeWriter
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.simplemobiletools.commons.extensions.baseConfig

import de.hdodenhof.circleimageview.CircleImageView

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar

import jp.wasabeef.glide.transformations.BlurTransformation

import org.greenrobot.eventbus.EventBus
import es.dmoral.toasty.Toasty

/**
 * Registered on the service as both activityLyrics and callBackServiceLockScreen once the
 * connection is made.
 */
class LockScreenPlayerActivity : Activity(), CallBackServiceLockScreen {
    @BindView(R.id.constraint)
    lateinit var constraint: ConstraintLayout

    @BindView(R.id.img_thum_circle)
    lateinit var imgThumbCircle: CircleImageView

    @BindView(R.id.tv_name_song)
    lateinit var tvNameSong: TypeWriter

    @BindView(R.id.tv_duration)
    lateinit var tvDuration: TextView

    @BindView(R.id.tv_slide_to_unlock)
    lateinit var tvSlideToUnlock: TextView

    @BindView(R.id.circularSeekBar)
    lateinit var seekBarPlayer: CircularSeekBar

    @BindView(R.id.datetime)
    lateinit var datetime: TextView

    /**
     * Shared with the service and with BackgroundCheckedListener, and all of them draw into it.
     */
    @BindView(R.id.ivBackground)
    lateinit var ivBackground: ImageView

    /**
     * Its format is set in onCreate from "clock_time_format" and changed afterwards by
     * ClockFormatCheckedListener.
     */
    @BindView(R.id.tv_clock)
    lateinit var tvClock: TextClock

    @BindView(R.id.btn_next)
    lateinit var btnNext: Button

    @BindView(R.id.btn_previous)
    lateinit var btnPrevious: Button

    @BindView(R.id.group_seekbar)
    lateinit var groupSeekbar: ConstraintLayout

    @BindView(R.id.scroll_view_lock_screen)
    lateinit var scrollViewLockScreen: NestedScrollView

    @BindView(R.id.btn_play)
    lateinit var btnPlay: ImageView

    /**
     * The icon mirrors the "loop_music" preference: 0 plain loop, 1 loop one, 999 loop all.
     */
    @BindView(R.id.imv_loop)
    lateinit var ivLoop: ImageView

    @BindView(R.id.imv_favorite)
    lateinit var ivFavorite: ImageView

    @BindView(R.id.imv_more)
    lateinit var imvMore: ImageView

    @BindView(R.id.space)
    lateinit var space: Space

    @BindView(R.id.tv_lyrics)
    lateinit var tvLyrics: TextView

    /**
     * Created in onCreate and queried by song path in queryDBLyric.
     */
    lateinit var mLyricsDao: LyricsDao
    /**
     * Seeded from the service on connect and flipped by the favorite button, which uses it to
     * choose between insert and delete.
     */
    @JvmField var isFavoriteSong = false
    lateinit var preferenceUtils: PreferenceUtils
    @JvmField var mSongPlayed: Song? = null
    /**
     * Dismissed by both radio listeners after they apply their choice.
     */
    lateinit var mDialogFormatTime: Dialog
    lateinit var songListDao: SongListDao
    /**
     * Null until onServiceConnected. Methods that dereference it with !! assume the binding has
     * already completed.
     */
    var musicPlayerService: MusicPlayerService? = null
    /**
     * Set on connect and cleared on disconnect; onPause unbinds only while it is true.
     */
    var mBound = false
    /**
     * Raw X of the previous touch event, used to get the distance moved between events.
     */
    var mSlideTouchX = 0f
    /**
     * Accumulated horizontal drag offset. It may go negative, but the layout is never translated
     * left of 0.
     */
    var mTranX = 0f
    /**
     * A copy of the service playlist taken on connect, which checkService pushes back if the
     * service is not running.
     */
    var mListSong = ArrayList<Song>()
    /**
     * The song index matching mListSong, taken from the service on connect.
     */
    @JvmField var position = 0
    /**
     * After binding, the service holds references to this screen's views and updates them itself.
     * This object fills them once and records the playlist state.
     */
    var connection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(componentName: ComponentName, iBinder: IBinder) {
            val binder = iBinder as MusicPlayerService.MusicServiceBinder
            val service = binder.service
            musicPlayerService = service
            // From here on the service writes into these views directly.
            service.tvNameSongLockScreen = tvNameSong
            service.tvDurationLockscreen = tvDuration
            service.circularSeekBar = seekBarPlayer
            service.img_thumLockscreenActivity = imgThumbCircle
            service.btn_play_pause_lockscreen = btnPlay
            service.imv_favorite_lockscreen = ivFavorite
            service.ivBackground = ivBackground
            service.activityLyrics = this@LockScreenPlayerActivity
            initLyricLockScreen()
            // The initial fill is skipped when the service has no player yet, but the list copy
            // and callback registration below still run.
            if (service.player != null && service.tvNameSongLockScreen != null) {
                if (!service.lstAudio.isEmpty()) {
                    service.checkLoveSong()
                    service.tvNameSongLockScreen.ellipsize = TextUtils.TruncateAt.MARQUEE
                    service.tvNameSongLockScreen.isSelected = true
                    // Shown as "position|duration", each part formatted by
                    // AppUtils.convertDuration.
                    service.tvDurationLockscreen.text =
                        AppUtils.convertDuration(service.player.currentPosition) + "|" +
                                AppUtils.convertDuration(service.player.duration)
                    // Title and artist are joined with " * ", and getSpannable receives the artist
                    // on its own as well as the joined text.
                    val nameAndArtist = service.lstAudio[service.getSongPos()].title + " * " +
                            service.lstAudio[service.getSongPos()].artist
                    val artist = service.lstAudio[service.getSongPos()].artist
                    service.tvNameSongLockScreen.text = service.getSpannable(nameAndArtist, artist)
                    Glide.with(service.applicationContext).load(service.getThumbSong())
                        .error(ThumbnailUtils.getIDThumbSongLargeRandom())
                        .into(service.img_thumLockscreenActivity)
                    // Uses the same values BackgroundCheckedListener stores. A missing key counts
                    // as artwork; otherwise the theme background or its blurred image is drawn.
                    if (PreferenceUtils.getInstance(service)
                            .getString("lockscreen_background", "lock_artwork") == "lock_artwork"
                    ) {
                        Glide.with(service.applicationContext).load(service.getThumbSong())
                            .apply(RequestOptions.bitmapTransform(BlurTransformation(10, 3)))
                            .into(service.ivBackground)
                    } else if (service.baseConfig.backgroundInApp == service.baseConfig.not_use_theme_in_app) {
                        ViewUtils.changeBackground(service, service.ivBackground)
                    } else {
                        Glide.with(service.applicationContext)
                            .load(service.baseConfig.backgroundInApp)
                            .apply(RequestOptions.bitmapTransform(BlurTransformation(10, 3)))
                            .into(service.ivBackground)
                    }
                    // The seek bar range is the track duration and its progress is the current
                    // position. The lock screen progress runnable is then posted after mInterval2.
                    service.circularSeekBar.setMax(service.player.duration)
                    service.circularSeekBar.setProgress(service.player.currentPosition)
                    service.mProgressSmall.run()
                    service.circularSeekBar.postDelayed(
                        service.mProgressRunnerLockscreen,
                        service.mInterval2.toLong()
                    )
                    // The favorite icon is set here only when the service's static running flag is
                    // true.
                    if (MusicPlayerService.isServiceRunning) {
                        if (service.checkLoveSong()) {
                            service.imv_favorite_lockscreen.setImageResource(R.drawable.favorite_on)
                        } else {
                            service.imv_favorite_lockscreen.setImageResource(R.drawable.favorite_off)
                        }
                    }
                }
                // Swaps in the play or pause icon with an animation, matching the playback state.
                if (service.isPlay()) {
                    ViewUtils.ImageViewAnimatedChange(
                        service, service.btn_play_pause_lockscreen,
                        ViewUtils.getBitmapFromVectorDrawable(service, R.drawable.ic_pause_lockscreen)
                    )
                } else {
                    ViewUtils.ImageViewAnimatedChange(
                        service, service.btn_play_pause_lockscreen,
                        ViewUtils.getBitmapFromVectorDrawable(service, R.drawable.ic_play_lockscreen)
                    )
                }
            }
            // These steps run even when the service had no player, so checkService, the favorite
            // button and the lyric search have data to use.
            service.callBackServiceLockScreen = this@LockScreenPlayerActivity
            mListSong.clear()
            mListSong.addAll(service.lstAudio)
            position = service.getSongPos()
            mSongPlayed = service.curentSong
            isFavoriteSong = service.checkLoveSong()
            mBound = true
        }

        override fun onServiceDisconnected(componentName: ComponentName) {
            mBound = false
        }
    }

    /**
     * When the service's static running flag is false, this reloads the service with the
     * activity's playlist copy and position and sends SETDATAPLAYER before the caller's own
     * command. It needs musicPlayerService, so it works only after binding. Example: with 5 songs
     * copied at position 2 and the service stopped, setListMusic receives the list and 2, the data
     * intent starts, and then the play intent follows.
     */
    fun checkService() {
        if (!MusicPlayerService.isServiceRunning) {
            Log.e("dev2323", "checkService: ")
            musicPlayerService!!.setListMusic(mListSong, position)
            musicPlayerService!!.songPos = position
            val intent = Intent(this, MusicPlayerService::class.java)
            intent.action = "com.xturn.mp3equalizer.ACTION.SETDATAPLAYER"
            startService(intent)
        }
    }

    /**
     * Asks MusicUtils to update the service's lyrics. Whether the callback reports true or false,
     * lyrics are then loaded on the UI thread through queryDBLyric.
     */
    fun initLyricLockScreen() {
        MusicUtils.updateLyrics(musicPlayerService!!) {
            Log.e("dev11212", "initLyricLockScreen: " + it + "---" + musicPlayerService!!.lyrics)
            runOnUiThread {

                if (it) {
                    runOnUiThread {
                        queryDBLyric()
                    }
                } else {
                    queryDBLyric()

                }
            }
        }

    }

    @OnClick(
        R.id.btn_play,
        R.id.btn_next,
        R.id.btn_previous,
        R.id.imv_loop,
        R.id.tv_slide_to_unlock,
        R.id.imv_close_lyrics,
        R.id.imv_favorite,
        R.id.imv_more
    )
    fun onClickControl(view: View) {
        when (view.id) {
            R.id.imv_more -> {
                // Ignores a rapid repeat tap so the popup does not open twice.
                if (ViewUtils.isDoubleClick()) return
                val popupMenuLockscreen = PopupMenu(this, imvMore)
                val inflater = popupMenuLockscreen.menuInflater
                inflater.inflate(R.menu.menu_more_lockscreen, popupMenuLockscreen.menu)
                // Drops the sort entry from the shared menu layout.
                popupMenuLockscreen.menu.removeItem(R.id.action_sortblby)
                popupMenuLockscreen.setOnMenuItemClickListener { item ->
                    when (item.itemId) {
                        R.id.action_show_lyrics -> {
                            // The lyrics view replaces the seek bar group. INVISIBLE keeps the
                            // group's space in the layout.
                            scrollViewLockScreen.visibility = View.VISIBLE
                            queryDBLyric()

                            groupSeekbar.visibility = View.INVISIBLE
                        }
                    }
                    true
                }
                popupMenuLockscreen.show()
            }
            R.id.btn_play -> {
                checkService()
                val intent = Intent(this, MusicPlayerService::class.java)
                intent.action = "com.xturn.mp3equalizer.ACTION.PLAYPAUSE"
                startService(intent)
            }
            R.id.btn_next -> {
                checkService()
                val intent = Intent(this, MusicPlayerService::class.java)
                intent.action = "com.xturn.mp3equalizer.ACTION.NEXT"
                startService(intent)
            }
            R.id.btn_previous -> {
                checkService()
                val intent = Intent(this, MusicPlayerService::class.java)
                intent.action = "com.xturn.mp3equalizer.ACTION.PRIVE"
                startService(intent)
            }
            // Opens the lyrics panel like the menu item does, but without reloading the lyrics.
            R.id.tv_slide_to_unlock -> {
                scrollViewLockScreen.visibility = View.VISIBLE
                groupSeekbar.visibility = View.INVISIBLE
            }
            R.id.imv_close_lyrics -> {
                // GONE hides the lyrics panel and frees its space for the seek bar group.
                groupSeekbar.visibility = View.VISIBLE
                scrollViewLockScreen.visibility = View.GONE
            }

            R.id.imv_loop -> {
                // Cycles the preference: from 0 the next tap stores 999 (loop all), then 1 (loop
                // one), then 0 again. Any other stored value also resets to 0.
                if (preferenceUtils.getInt("loop_music") == 0) {
                    preferenceUtils.putInt("loop_music", 999)
                    ViewUtils.ImageViewAnimatedChange(
                        this,
                        ivLoop,
                        BitmapFactory.decodeResource(
                            getResources(),
                            R.drawable.ic_loop_all
                        )
                    )
                } else if (preferenceUtils.getInt("loop_music") == 999) {
                    preferenceUtils.putInt("loop_music", 1)
                    ViewUtils.ImageViewAnimatedChange(
                        this,
                        ivLoop,
                        BitmapFactory.decodeResource(
                            getResources(),
                            R.drawable.ic_loop_one
                        )
                    )
                } else {
                    preferenceUtils.putInt("loop_music", 0)
                    ViewUtils.ImageViewAnimatedChange(
                        this,
                        ivLoop,
                        BitmapFactory.decodeResource(
                            getResources(),
                            R.drawable.ic_loop
                        )
                    )
                }
                // A sticky event, so a subscriber that registers later still receives the new loop
                // state.
                EventBus.getDefault().postSticky(ResetActivity(true, "PlayerActivity"))
            }
            R.id.imv_favorite -> {
                // The icon switches before the insert. A return of -1 means the song was not
                // added; a warning is shown and isFavoriteSong stays false.
                if (!isFavoriteSong) {
                    ivFavorite.setImageResource(R.drawable.favorite_on)
                    if (songListDao.insertFavoriteSong(mSongPlayed) != -1L) {
                        Toasty.success(this, getString(R.string.add_to_love_song_done)).show()
                        isFavoriteSong = true
                    } else Toasty.warning(
                        this, getString(R.string.song_exist)
                    ).show()
                } else {
                    // The delete result is not checked, and the state flips to not-favorite either
                    // way.
                    ivFavorite.setImageResource(R.drawable.favorite_off)
                    songListDao.deleteFavoriteSong(mSongPlayed)
                    Toasty.success(this, getString(R.string.delete_love_song_done)).show()
                    isFavoriteSong = false
                }
                EventBus.getDefault().postSticky(ResetActivity(true, "PlayerActivity"))
                var animatorSet = AnimatorSet()
                var interpolator = AccelerateInterpolator()
                val animatorRotate: ObjectAnimator = ObjectAnimator.ofFloat(
                    ivFavorite,
                    "rotation",
                    0f, 360f
                )
                animatorRotate.setDuration(300)
                animatorRotate.setInterpolator(interpolator)

                val animatorScaleX: ObjectAnimator = ObjectAnimator.ofFloat(
                    ivFavorite,
                    "scaleX",
                    0.2f, 1f
                )
                animatorScaleX.setDuration(300)
                animatorScaleX.setInterpolator(interpolator)

                val animatorScaleY: ObjectAnimator = ObjectAnimator.ofFloat(
                    ivFavorite,
                    "scaleY",
                    0.2f, 1f
                )
                animatorScaleY.setDuration(300)
                animatorScaleY.setInterpolator(interpolator)

                // Rotation runs first for 300 ms, then X and Y scale from 0.2 to 1 together for
                // another 300 ms, 600 ms in all.
                animatorSet.play(animatorScaleX).with(animatorScaleY).after(animatorRotate)

                animatorSet.start()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val sdk = Build.VERSION.SDK_INT
        window.navigationBarColor = Color.BLACK
        setContentView(R.layout.activity_lockscreen_player)
        ButterKnife.bind(this)
        preferenceUtils = PreferenceUtils.getInstance(this)

        // Favorites are kept through a SongListSqliteHelper named "DEFAULT_FAVORITE".
        val favoriteSong = SongListSqliteHelper(this, "DEFAULT_FAVORITE")
        songListDao = SongListDao(favoriteSong)


        // A missing clock format defaults to 12-hour. Only the chosen format is left non-null.
        if (PreferenceUtils.getInstance(this).getInt("clock_time_format", 12) == 12) {
            tvClock.format24Hour = null
            tvClock.setFormat12Hour("hh:mm a")
        } else {
            tvClock.format12Hour = null
            tvClock.setFormat24Hour("HH:mm:ss")

        }
        // Values other than 0, 1 and 999 leave the icon set in the layout.
        if (preferenceUtils.getInt("loop_music") == 0) {
            ivLoop.setImageResource(R.drawable.ic_loop)
        } else if (preferenceUtils.getInt("loop_music") == 1) {
            ivLoop.setImageResource(R.drawable.ic_loop_one)
        } else if (preferenceUtils.getInt("loop_music") == 999) {
            ivLoop.setImageResource(R.drawable.ic_loop_all)
        }
        // User seeks on the circular bar go straight to the service.
        seekBarPlayer.setOnSeekBarChangeListener(object :
            CircularSeekBar.OnCircularSeekBarChangeListener {
            override fun onProgressChanged(progress: Int) {
                musicPlayerService!!.seekMusic(progress)
            }
        })


        // The date is formatted once, as weekday, year, month and day, and is not refreshed while
        // the screen stays open.
        val c: Calendar = Calendar.getInstance()
        val sdf = SimpleDateFormat("EEE, yyyy MMM dd")
        val strDate: String = sdf.format(c.time)
        datetime.text = strDate
        tvNameSong.isSelected = true

        val lyricsHelper = LyricsHelper(this)
        mLyricsDao = LyricsDao(lyricsHelper)
        // Swiping the background to the right past half the screen width dismisses the lock screen
        val slideListener = View.OnTouchListener { view, motionEvent ->
            when (motionEvent.action) {
                // Start of a drag: remember where the finger is and reset the offset.
                MotionEvent.ACTION_DOWN -> {
                    mSlideTouchX = motionEvent.rawX
                    mTranX = 0f
                }
                // On release, past half the screen width the layout animates off and the activity
                // finishes; otherwise it springs back. Example: on a 1080 px wide display the
                // threshold is 540, so a 600 px drag finishes and a 400 px drag returns.
                MotionEvent.ACTION_UP -> {
                    val curX = mTranX
                    val metrics =
                        DisplayMetrics()
                    windowManager.defaultDisplay.getMetrics(metrics)
                    if (curX > metrics.widthPixels / 2f) {
                        val metrics1 =
                            DisplayMetrics()
                        windowManager.defaultDisplay.getMetrics(metrics1)
                        translateTo(
                            metrics1.widthPixels.toFloat(),
                            true
                        )
                    } else {
                        translateTo(0f, false)
                    }
                }
                // Adds the movement since the last event. Left drags lower mTranX, but the layout
                // stays at 0.
                MotionEvent.ACTION_MOVE -> {
                    val curX2 = motionEvent.rawX
                    mTranX = mTranX + (curX2 - mSlideTouchX)
                    if (mTranX < 0f) {
                        constraint.translationX = 0f
                    } else {
                        constraint.translationX = mTranX
                    }
                    mSlideTouchX = curX2
                }
            }
            // Returning true for every event, ACTION_DOWN included, keeps the move and up events
            // of the gesture coming to this view.
            true
        }
        ivBackground.setOnTouchListener(slideListener)
        // setShowWhenLocked exists from API 27. Older releases rely only on the window flags
        // below.
        if (sdk >= 27) {
            setShowWhenLocked(true)
        }
        window.addFlags(
            WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                .or(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED)
                .or(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                .or(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON)
        )
        // Lets the layout extend under the system bars, which is why the paddings below are
        // computed.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )
        val w = imvMore
        val resources2 = getApplicationContext().getResources()
        // Status bar height from the platform dimen, or 0 when the resource is absent. It becomes
        // the top padding of the more button.
        val resourceId =
            resources2.getIdentifier("status_bar_height", "dimen", "android")
        val result = if (resourceId > 0) {
            resources2.getDimensionPixelSize(resourceId)
        } else {
            0
        }
        w.setPadding(0, result, 0, 0)
        val resources1 = getApplicationContext().getResources()
        val resourceId1 =
            resources1.getIdentifier("navigation_bar_height", "dimen", "android")
        // Navigation bar height, used below only when a software bar is detected.
        val result1 = if (resourceId1 > 0) {
            resources1.getDimensionPixelSize(resourceId1)
        } else {
            0
        }
        val hasMenuKey =
            ViewConfiguration.get(getApplicationContext()).hasPermanentMenuKey()
        val hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK)
        val display: Display = windowManager.defaultDisplay
        val realDisplayMetrics = DisplayMetrics()
        display.getRealMetrics(realDisplayMetrics)
        // Real metrics include the system bars, while getMetrics excludes them. Example: a real
        // height of 2340 against 2214 usable shows a bar is taking space.
        val realHeight: Int = realDisplayMetrics.heightPixels
        val realWidth: Int = realDisplayMetrics.widthPixels
        val displayMetrics = DisplayMetrics()
        display.getMetrics(displayMetrics)
        val displayHeight: Int = displayMetrics.heightPixels
        val displayWidth: Int = displayMetrics.widthPixels
        // A software navigation bar is present: reserve its height at the bottom
        if (realWidth > displayWidth || realHeight > displayHeight) {
            val lp = space.layoutParams as ConstraintLayout.LayoutParams
            lp.height = result1
            space.layoutParams = lp
        }
        val intent = Intent(this, MusicPlayerService::class.java)
        // BIND_AUTO_CREATE creates the service if needed. The rest of the setup waits for
        // onServiceConnected.
        bindService(intent, connection, BIND_AUTO_CREATE)

    }

    /**
     * Unbinds whenever the screen leaves the foreground. Any exception from unbindService is
     * ignored.
     */
    override fun onPause() {
        super.onPause()
        if (mBound) {
            try {
                unbindService(connection)

            } catch (e: Exception) {
            }
        }
    }

    /**
     * Returns silently without a bound service or a current song. A lyric stored for the song
     * wins; otherwise a title search runs.
     */
    fun queryDBLyric() {
        if (musicPlayerService ==null) return
        if (musicPlayerService?.curentSong == null) return

        // The lookup key is the current song's file path.
        val onlineLyric =
            mLyricsDao.findLyric(musicPlayerService!!.curentSong!!.mSongPath)
        Log.e("dev232323", "initLyricLockScreen: $onlineLyric")

        if (onlineLyric != null) {
            runOnUiThread {
                            val data = onlineLyric.lyricData
                            // When stored text exists, the service's lyrics field is cleared.
                            if (data != null) {
                                musicPlayerService!!.lyrics =null
                            }
                            // typeLyric 0 is rendered through Html.fromHtml; other types are shown
                            // as plain text.
                            if (onlineLyric.typeLyric == 0) {
                                // The FROM_HTML_MODE_COMPACT overload exists from API 24. Older
                                // releases use the single-argument form.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    tvLyrics.setText(
                                        Html.fromHtml(
                                            data,
                                            Html.FROM_HTML_MODE_COMPACT
                                        )
                                    )
                                } else {
                                    tvLyrics.setText(Html.fromHtml(data))
                                }
                            } else {
                                tvLyrics.setText(data)
                            }
            }
        } else {
            // The search uses the title of mSongPlayed, the song captured on connect, rather than
            // the service's current song.
            val gg = GGFindLyrics(this@LockScreenPlayerActivity)
            gg.findLyrics(
                mSongPlayed!!.title,
                object : OnFindLyricListener {
                    override fun onFailed() {

                        // On failure the service's lyrics are cleared and a not-found message is
                        // shown.
                        musicPlayerService!!.lyrics = null

                        tvLyrics.setText(
                            getString(R.string.lyric_not_found)
                        )
                    }

                    override fun onSuccess(linkLyric: String?) {

                        if (linkLyric != null) {
                            musicPlayerService!!.lyrics =null
                        }
                        // A null or empty result counts as not found.
                        if (TextUtils.isEmpty(linkLyric)) {
                            Log.e("GGSEARCH", "false")
                            tvLyrics.setText(
                                getString(R.string.lyric_not_found)
                            )
                        } else {
                            Log.e("GGSEARCH", "true")
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                tvLyrics.setText(
                                    Html.fromHtml(
                                        linkLyric,
                                        Html.FROM_HTML_MODE_COMPACT
                                    )
                                )
                            } else {
                                tvLyrics.setText(Html.fromHtml(linkLyric))
                            }
                        }
                    }
                })
        }
    }


    /**
     * Animates the drag offset from its value at call time to x over 300 ms, with the same clamp
     * at 0 as the drag, and finishes the activity at the end when isFinish is true. Example: going
     * from 200 to 1080 at an animated fraction of 0.5, the offset is 200 + 880 * 0.5 = 640.
     */
    fun translateTo(x: Float, isFinish: Boolean) {
        val curTran = mTranX
        val varx = ValueAnimator.ofFloat(curTran, x)
        varx.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(variableAnimator: ValueAnimator) {
                val per = variableAnimator.animatedFraction
                val total = x - curTran
                val cur =
                    curTran + total * per
                mTranX = cur
                if (mTranX < 0f) {
                    constraint.translationX = 0f
                } else {
                    constraint.translationX = mTranX
                }
            }
        })
        varx.duration = 300
        varx.start()
        varx.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                if (isFinish) {
                    finish()
                }
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
    }
}
