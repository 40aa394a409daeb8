/*
 * Plays a YouTube video in a floating overlay window that stays over other apps, together with two
 * more overlays: a close target along the bottom edge and a full-screen landscape control panel.
 * onCreate builds the floating and close windows and wires the player listener and buttons.
 * onStartCommand then supplies the video id and title, shrinks the window to its mini size on the
 * first PLAY_POPUP request, and rebuilds the control panel. Once the player is ready, it loads
 * videoId from timePlaying; state callbacks keep isPlaying and both play icons in step. Drag,
 * zoom, rotation and full-screen changes all change the one shared mWindowsParams, and dragging
 * works only while isMove is true. Both the cancel button and a release over the close target
 * remove the floating window, stop the service, clear mView and isServiceRunning, and post a
 * sticky StopService event.
 */
package com.ak41.mp3player.floater

import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.PixelFormat
import android.media.AudioManager
import android.os.Binder
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver

import com.ak41.mp3player.R
import com.ak41.mp3player.bus.StopService
import com.ak41.mp3player.listener.OnFloatTouchListener
import com.ak41.mp3player.ui.activity.YoutubePlayerActivity
import com.ak41.mp3player.ui.activity.youtube.CustomPlayerUiController
import com.ak41.mp3player.utils.AppUtils
import com.ak41.mp3player.widget.DefaultCloseView
import com.ak41.mp3player.widget.ParentFrameLayout
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerFullScreenListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.YouTubePlayerTracker
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.loadOrCueVideo
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView

import kotlin.math.max
import kotlin.math.min

import org.greenrobot.eventbus.EventBus

class FloatingWindow : Service(), AudioManager.OnAudioFocusChangeListener {
    /**
     * Screen size in pixels, read once in onCreate and never updated, so after a rotation the drag
     * limits still use these values; in landscape the drag code swaps them.
     */
    var mWidthScreen = 0
    var mHeightScreen = 0
    lateinit var mWindowManager: WindowManager
    /**
     * Set to this in onCreate and used wherever a Context is needed.
     */
    lateinit var mContext: FloatingWindow
    var TAG = this.javaClass.simpleName
    lateinit var lifecycle: Lifecycle
    var mView: View? = null
    lateinit var mWindowsParams: WindowManager.LayoutParams
    lateinit var mViewControl: View
    /**
     * Replaced in onStartCommand by the id_video extra, which becomes null if the extra is
     * missing; onReady reads it with !!.
     */
    var videoId: String? = ""
    /**
     * True only after setupYoutubePlayerMini has run; hideControlUI sets it back to false. The
     * touch listener ignores every event while it is false, so the window can be dragged only in
     * mini mode.
     */
    var isMove = false
    /**
     * Kept in step by the player's PLAYING, PAUSED and ENDED callbacks and by both play buttons;
     * it decides which icon is shown.
     */
    var isPlaying = true
    var mYouTubePlayer: YouTubePlayer? = null
    lateinit var tvCurrentPlayingLandscape: TextView
    lateinit var tvDurationLandscape: TextView
    lateinit var seekbarLandscape: SeekBar
    var playLandscape: ImageButton? = null
    lateinit var groupControlLandscape: ConstraintLayout
    lateinit var mViewClose: View
    lateinit var audioManager: AudioManager
    /**
     * Returned from onBind; the binder class declares no methods.
     */
    val mBinder = FloatServiceBinder()
    lateinit var frameLayout: ParentFrameLayout
    /**
     * Window position and raw touch point saved on ACTION_DOWN; each ACTION_MOVE adds the finger's
     * offset from the saved touch point to the saved position.
     */
    var initialX = 0
    var initialY = 0
    var initialTouchX = 0f
    var initialTouchY = 0f
    /**
     * Time of the last real drag step. viewWindow ignores clicks that arrive within 300 ms of it,
     * so lifting the finger after a drag does not toggle the controls.
     */
    var timeMove: Long = 0
    /**
     * True between the player's enter and exit full-screen callbacks; while it is true, a rotation
     * keeps the window at its current position.
     */
    var isFullscreen = false
    lateinit var defaultCloseView: DefaultCloseView

    /**
     * Makes the mini setup in onStartCommand run only for the first PLAY_POPUP request.
     */
    var playPopup = false
    lateinit var viewWindow: View
    lateinit var mImvZoomIn: ImageView
    lateinit var mImvZoomOut: ImageView
    /**
     * Window size steps, as fractions of the screen, picked by sizeViewPlay (0 to 2). In portrait
     * at 1080x2340, step 1 gives 0.65*1080=702 wide and 0.23*2340=538 high.
     */
    var listHeightView = floatArrayOf(0.19f, 0.23f, 0.29f)
    var listWidthView = floatArrayOf(0.5f, 0.65f, 0.85f)
    /**
     * Index into listWidthView and listHeightView; the zoom buttons keep it between 0 and 2.
     */
    var sizeViewPlay = 0
    lateinit var youTubePlayerView: YouTubePlayerView
    lateinit var ctlZoom: ConstraintLayout
    lateinit var ctlTop: ConstraintLayout
    lateinit var imvPlayPauseFloat: ImageView
    /**
     * Video length in seconds from onVideoDuration; stays 0 until the player reports it.
     */
    var videoDuration = 0f
    var titleVideo: String? = null
    /**
     * Last second reported by the player; onReady starts playback from here.
     */
    var timePlaying = 0f
    /**
     * When true, the next audio focus callback is used up without action; onAudioFocusChange
     * clears it.
     */
    var notPause = true
    /**
     * Set by setupYoutubePlayerFullWidth and cleared by setupYoutubePlayerMini; in portrait,
     * onConfigurationChanged leaves the window alone while it is set.
     */
    var isFullWidth = false
    private val handler = Handler()

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val orientation = newConfig.orientation

        // && binds tighter than ||, so this runs for any landscape change, or for a portrait
        // change when the window is not in full-width mode.
        if ((orientation == Configuration.ORIENTATION_LANDSCAPE || orientation == Configuration.ORIENTATION_PORTRAIT && !isFullWidth)
            && mWindowsParams != null && mView != null && mWindowManager != null
        ) {
            // Only the position is reset, to the left edge and 7% of the new screen height (2340
            // px tall gives y=163); the size stays as it is.
            val metrics = mContext.resources.displayMetrics
            if (!isFullscreen) {
                mWindowsParams.x = 0
                mWindowsParams.y = (metrics.heightPixels * 0.07).toInt()
            }
            mWindowManager!!.updateViewLayout(mView, mWindowsParams)
        }
    }

    /**
     * Shows the pause icon while playing and the play icon otherwise, with matching accessibility
     * text.
     */
    fun enableDisableButtonsFloat() {
        if (isPlaying) {
            imvPlayPauseFloat.setImageResource(android.R.drawable.ic_media_pause)
            imvPlayPauseFloat.setContentDescription(resources.getText(R.string.stop))
        } else {
            imvPlayPauseFloat.setImageResource(android.R.drawable.ic_media_play)
            imvPlayPauseFloat.setContentDescription(resources.getText(R.string.play))
        }
    }

    /**
     * Order matters: mContext and mWindowManager must be set before the windows are built, and the
     * floating window must be added before its child views are looked up and wired.
     */
    override fun onCreate() {
        super.onCreate()
        mContext = this
        mWindowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        audioManager = applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // Registers this service for focus changes; the first callback after a grant is used up by
        // notPause.
        audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
        val metrics = mContext.resources.displayMetrics
        val widthSimu = metrics.widthPixels
        val heightSimu = metrics.heightPixels
        mWidthScreen = widthSimu
        mHeightScreen = heightSimu
        // On API 26 and above, overlays must use TYPE_APPLICATION_OVERLAY; older releases use
        // TYPE_PHONE.
        val LAYOUT_FLAG = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            WindowManager.LayoutParams.TYPE_PHONE
        }

        // The window starts as wide as the screen with its height wrapping the content;
        // setupYoutubePlayerMini or setupYoutubePlayerFullWidth resizes it later.
        mWindowsParams = WindowManager.LayoutParams(
            (widthSimu * 1.0f).toInt(),
            WindowManager.LayoutParams.WRAP_CONTENT,
            LAYOUT_FLAG,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS  // Allow the window to extend outside the screen
                or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT
        )
        // Top-left gravity makes x and y offsets from the screen's top-left corner, which is what
        // the drag clamping to 0 and to maxX and maxY expects.
        mWindowsParams.gravity = Gravity.TOP or Gravity.LEFT
        mWindowsParams.x = 0
        mWindowsParams.y = (metrics.heightPixels * 0.07).toInt()

        // Parent frame layout
        frameLayout = ParentFrameLayout(mContext)
        val inflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // With a non-null root, inflate attaches the layout to frameLayout and returns
        // frameLayout, so mView and frameLayout refer to the same view in the updateViewLayout
        // calls.
        mView = inflater.inflate(R.layout.float_app, frameLayout)
        // Add the layout to the window manager
        mWindowManager.addView(frameLayout, mWindowsParams)

        //khoi tao view
        mImvZoomIn = mView!!.findViewById(R.id.imvZoomIn)
        mImvZoomOut = mView!!.findViewById(R.id.imvZoomOut)
        ctlZoom = mView!!.findViewById(R.id.ctlZoom)
        viewWindow = mView!!.findViewById(R.id.viewWindow)
        ctlTop = mView!!.findViewById(R.id.ctlTop)
        imvPlayPauseFloat = mView!!.findViewById(R.id.imvPlayFloat)
        youTubePlayerView = mView!!.findViewById(R.id.youtubeFloat)
        // Replaces the library's default controls with R.layout.view_null; the window's own
        // controls drive playback.
        val customPlayerUi = youTubePlayerView.inflateCustomPlayerUi(R.layout.view_null)
        youTubePlayerView
            .addYouTubePlayerListener(object : AbstractYouTubePlayerListener() {
                // Runs once the player has been set up. It saves the player in mYouTubePlayer,
                // which the buttons need, and starts the video.
                override fun onReady(initializedYouTubePlayer: YouTubePlayer) {
                    initializedYouTubePlayer.addListener(
                        CustomPlayerUiController(
                            applicationContext,
                            customPlayerUi,
                            initializedYouTubePlayer
                        )
                    )
                    mYouTubePlayer = initializedYouTubePlayer
                    val playerTracker = YouTubePlayerTracker()
                    initializedYouTubePlayer.addListener(playerTracker)
                    // Stub lifecycle that always reports RESUMED and ignores observers, so
                    // loadOrCueVideo loads and plays the video rather than only cueing it.
                    lifecycle = object : Lifecycle() {
                        override fun addObserver(observer: LifecycleObserver) {}
                        override val currentState: State
                            get() = State.RESUMED

                        override fun removeObserver(observer: LifecycleObserver) {}
                    }

                    // Starts at timePlaying, which is 0 on the first ready unless a position has
                    // already been reported.
                    initializedYouTubePlayer.loadOrCueVideo(lifecycle, videoId!!, timePlaying)
                    youTubePlayerView.addFullScreenListener(object : YouTubePlayerFullScreenListener {
                        override fun onYouTubePlayerEnterFullScreen() {
                            Log.e("hnv222", "onYouTubePlayerEnterFullScreen: ")
                            // The display dimensions are swapped: in portrait at 1080x2340 with a
                            // 126 px navigation bar, the window becomes 2466 wide and 1080 high at
                            // 0,0.
                            val heightSimu = (mContext.getResources().displayMetrics.heightPixels * 1.0f).toInt() + getNavigationBarHeight()
                            val width = (mContext.getResources().displayMetrics.widthPixels * 1.0f).toInt()

                            mWindowsParams!!.width = heightSimu
                            mWindowsParams!!.height = width
                            mWindowsParams!!.x = 0
                            mWindowsParams!!.y = 0
                            mWindowManager!!.updateViewLayout(mView, mWindowsParams)
                            // hideControlUI also sets isMove to false, so the window cannot be
                            // dragged while in full screen.
                            hideControlUI()
                            isFullscreen = true
                            mViewControl.visibility = View.VISIBLE
                            if (isPlaying) {
                                playLandscape!!.setImageResource(android.R.drawable.ic_media_pause)
                                playLandscape!!.setContentDescription(resources.getText(R.string.stop))
                            } else {
                                playLandscape!!.setImageResource(android.R.drawable.ic_media_play)
                                playLandscape!!.setContentDescription(resources.getText(R.string.play))
                            }
                            // Updates the landscape time label and seek bar with the current
                            // second on each player tick; it writes to whichever views
                            // setmViewControl created last.
                            youTubePlayerView
                                .addYouTubePlayerListener(object : AbstractYouTubePlayerListener() {
                                    override fun onCurrentSecond(youTubePlayer: YouTubePlayer, second: Float) {
                                        tvCurrentPlayingLandscape.text = AppUtils.convertLongToDuration(second.toLong())
                                        seekbarLandscape.progress = second.toInt()
                                    }
                                })
                            // Seek bar range is the duration in whole seconds; if the duration has
                            // not arrived yet, the range is 0.
                            tvDurationLandscape.text = AppUtils.convertLongToDuration(videoDuration.toLong())
                            seekbarLandscape.max = videoDuration.toInt()
                        }

                        override fun onYouTubePlayerExitFullScreen() {
                            Log.e("hnv222", "onYouTubePlayerExitFullScreen: ")

                            // Passing true makes setupYoutubePlayerFullWidth use swapped
                            // dimensions, and dragging stays off until setupYoutubePlayerMini runs
                            // again.
                            setupYoutubePlayerFullWidth(true)
                            isFullscreen = false
                            mViewControl.visibility = View.GONE
                        }
                    })
                    Log.e(TAG, "onReady: videoID: $videoId")
                }

                // Handles only ENDED, PLAYING and PAUSED; other states such as buffering leave
                // isPlaying and the icons as they are.
                override fun onStateChange(youTubePlayer: YouTubePlayer, state: PlayerConstants.PlayerState) {
                    Log.e(TAG, "onStateChange service: $state")
                    if (state == PlayerConstants.PlayerState.ENDED) {
                        isPlaying = false
                        if (imvPlayPauseFloat != null) {
                            imvPlayPauseFloat.setImageResource(android.R.drawable.ic_media_play)
                        }
                        if (playLandscape != null) {
                            playLandscape!!.setImageResource(android.R.drawable.ic_media_play)
                        }
                    }
                    if (state == PlayerConstants.PlayerState.PLAYING) {
                        isPlaying = true
                        if (imvPlayPauseFloat != null) {
                            imvPlayPauseFloat.setImageResource(android.R.drawable.ic_media_pause)
                        }
                        if (playLandscape != null) {
                            playLandscape!!.setImageResource(android.R.drawable.ic_media_pause)
                        }
                    }
                    if (state == PlayerConstants.PlayerState.PAUSED) {
                        isPlaying = false
                        if (imvPlayPauseFloat != null) {
                            imvPlayPauseFloat.setImageResource(android.R.drawable.ic_media_play)
                        }
                        if (playLandscape != null) {
                            playLandscape!!.setImageResource(android.R.drawable.ic_media_play)
                        }
                    }
                }

                // Stores the position so that a later onReady can resume from it.
                override fun onCurrentSecond(youTubePlayer: YouTubePlayer, second: Float) {
                    timePlaying = second
                }

                override fun onVideoDuration(youTubePlayer: YouTubePlayer, duration: Float) {
                    videoDuration = duration
                    Log.e(TAG, "onVideoDuration: ")
                }
            })
        // Opens the full player activity with the video id, duration, title and play state.
        // create_float is false, and the window is switched to full width before the intent is
        // sent.
        mView!!.findViewById<View>(R.id.imvExpand).setOnClickListener(View.OnClickListener { p0 ->
            val intent = Intent(applicationContext, YoutubePlayerActivity::class.java)
            intent.putExtra("create_float", false)
            intent.putExtra("id_video", videoId)
            intent.putExtra("video_duration", videoDuration)
            intent.putExtra("title_video", titleVideo)
            intent.putExtra("video_isplay", isPlaying)
            // Request code 0 with FLAG_UPDATE_CURRENT makes each tap replace the extras of any
            // matching pending intent.
            val pendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
            try {
                setupYoutubePlayerFullWidth(false)
                pendingIntent.send()
            } catch (e: PendingIntent.CanceledException) {
                e.printStackTrace()
            }
        })
        // Same teardown as a release over the close target: pause and release the player, remove
        // the floating window, stop the service and post the sticky stop event.
        mView!!.findViewById<View>(R.id.imvCancel).setOnClickListener(View.OnClickListener {
            if (mYouTubePlayer != null) {
                mYouTubePlayer!!.pause()
                youTubePlayerView!!.release()
            }
            mWindowManager!!.removeView(frameLayout)
            stopSelf()
            // Clearing mView tells onDestroy that frameLayout has already been removed.
            mView = null
            isServiceRunning = false
            // Sticky, so subscribers that register later still get the stop event.
            EventBus.getDefault().postSticky(StopService(true))

        })

        // Toggles playback. Resuming sets notPause and asks for audio focus again, so the first
        // focus callback after that grant is ignored. The play branch needs mYouTubePlayer to be
        // set, which happens in onReady.
        imvPlayPauseFloat.setOnClickListener(View.OnClickListener {
            if (isPlaying) {
                isPlaying = false
                if (mYouTubePlayer != null) {
                    mYouTubePlayer!!.pause()
                }
            } else {
                isPlaying = true
                mYouTubePlayer!!.play()
                notPause = true
                audioManager!!.requestAudioFocus(mContext, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
            }
            enableDisableButtonsFloat()
        })


        // Tapping the video shows or hides the play button, top bar and zoom bar together, based
        // on whether the play button is currently shown.
        viewWindow.setOnClickListener(View.OnClickListener { p0 ->
            val mLastClickTime = System.currentTimeMillis()
            val SPLASH_TIME_OUT: Long = 300
            // Example: a drag step at timeMove=1000 followed by a click at 1200 ms gives 200 <
            // 300, so the click is ignored.
            if (mLastClickTime - timeMove < SPLASH_TIME_OUT) {
                return@OnClickListener
            }
            if (imvPlayPauseFloat.isShown) {
                imvPlayPauseFloat.visibility = View.GONE
                ctlTop.visibility = View.GONE
                ctlZoom.visibility = View.GONE
            } else {
                imvPlayPauseFloat.visibility = View.VISIBLE
                ctlTop.visibility = View.VISIBLE
                ctlZoom.visibility = View.VISIBLE
            }
        })
        // The window starts at size step 0, so zooming out begins disabled.
        mImvZoomOut.setEnabled(false)
        // Moves up one size step. In landscape the width comes from heightPixels (the short side)
        // and the height from widthPixels, so the window keeps its portrait size: at 2340x1080,
        // step 1 is still 702x538.
        mImvZoomIn.setOnClickListener(View.OnClickListener { p0 ->
            if (sizeViewPlay < 2) {
                sizeViewPlay++
                val metrics = mContext.resources.displayMetrics
                val width: Int
                val height: Int
                if (mContext.getResources().configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    width = (metrics.heightPixels * listWidthView[sizeViewPlay]).toInt()
                    height = (metrics.widthPixels * listHeightView[sizeViewPlay]).toInt()
                } else {
                    width = (metrics.widthPixels * listWidthView[sizeViewPlay]).toInt()
                    height = (metrics.heightPixels * listHeightView[sizeViewPlay]).toInt()
                }
                mWindowsParams!!.width = width
                mWindowsParams!!.height = height
                mWindowManager!!.updateViewLayout(frameLayout, mWindowsParams)
                YoYo.with(Techniques.ZoomIn).duration(200).repeat(0).playOn(mView)
                // At the top step (2) zoom in is disabled; above step 0 zoom out is enabled.
                if (sizeViewPlay >= 2) {
                    mImvZoomIn.setEnabled(false)
                } else {
                    mImvZoomIn.setEnabled(true)
                }
                if (sizeViewPlay > 0) {
                    mImvZoomOut.setEnabled(true)
                }
            }
        })
        // Moves down one size step using the same size rule as zoom in; at step 0 zoom out is
        // disabled, and below step 2 zoom in is enabled again.
        mImvZoomOut.setOnClickListener(View.OnClickListener { p0 ->
            if (sizeViewPlay > 0) {
                sizeViewPlay--
                val metrics = mContext.resources.displayMetrics
                val width: Int
                val height: Int
                if (mContext.getResources().configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    width = (metrics.heightPixels * listWidthView[sizeViewPlay]).toInt()
                    height = (metrics.widthPixels * listHeightView[sizeViewPlay]).toInt()
                } else {
                    width = (metrics.widthPixels * listWidthView[sizeViewPlay]).toInt()
                    height = (metrics.heightPixels * listHeightView[sizeViewPlay]).toInt()
                }
                mWindowsParams!!.width = width
                mWindowsParams!!.height = height
                mWindowManager!!.updateViewLayout(frameLayout, mWindowsParams)
                YoYo.with(Techniques.ZoomIn).duration(200).repeat(0).playOn(mView)
                if (sizeViewPlay <= 0) {
                    mImvZoomOut.setEnabled(false)
                } else {
                    mImvZoomIn.setEnabled(true)
                }
                if (sizeViewPlay < 2) {
                    mImvZoomIn.setEnabled(true)
                }
            }
        })
        // Drag and drag-to-close handler; it does nothing unless the window is in mini mode
        // (isMove).
        frameLayout.setTouchListener(object : OnFloatTouchListener {
            override fun onTouch(event: MotionEvent) {
                if (isMove) {
                    // Check whether the touch point lies inside the close area
                    val location = IntArray(2)
                    // The close view's region is in its own coordinates, so the raw screen
                    // position of the touch is shifted by the view's position on screen before
                    // testing.
                    defaultCloseView.getLocationOnScreen(location)
                    val contains = defaultCloseView.region.contains(
                        event.rawX.toInt() - location[0],
                        event.rawY.toInt() - location[1]
                    )
                    Log.e("hnv1221", "initTouchRange: " + contains + "___" + defaultCloseView.inRange)
                    // Redraws the close target only when the pointer enters or leaves it.
                    if (contains != defaultCloseView.inRange) {
                        defaultCloseView.inRange = contains
                        defaultCloseView.invalidate()
                    }
                    defaultCloseView.setVibrator(contains)
                    // Released inside the close area: close the floating player
                    if (event.action == MotionEvent.ACTION_UP && contains) {
                        // The teardown runs only if the close view has a listener; even after the
                        // teardown, the when below still handles this ACTION_UP.
                        if (defaultCloseView.listener != null) {
                            if (mYouTubePlayer != null) {
                                mYouTubePlayer!!.pause()
                                youTubePlayerView.release()
                            }
                            mWindowManager.removeView(frameLayout)
                            stopSelf()
                            mView = null
                            isServiceRunning = false
                            EventBus.getDefault().postSticky(StopService(true))
                        }
                    }
                } else {
                    return
                }
                when (event.action) {
                    // Saves the starting window position and touch point, and slides the close
                    // target in.
                    android.view.MotionEvent.ACTION_DOWN -> {
                        val LP: WindowManager.LayoutParams = mWindowsParams
                        initialX = LP.x
                        initialY = LP.y
                        initialTouchX = event.rawX
                        initialTouchY = event.rawY
                        mViewClose!!.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.anim_slide_down_close))
                    }
                    android.view.MotionEvent.ACTION_UP -> {
                        // Animates the close target away and hides it at the end of every gesture.
                        mViewClose!!.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.anim_slide_up_close))
                        mViewClose!!.visibility = View.GONE
                    }
                    android.view.MotionEvent.ACTION_MOVE -> {
                        // Window size is worked out again from sizeViewPlay with the same
                        // orientation rule as zooming, because the drag limits depend on it.
                        val metrics = mContext.resources.displayMetrics
                        val width: Int
                        val height: Int
                        if (mContext.getResources().configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            width = (metrics.heightPixels * listWidthView[sizeViewPlay]).toInt()
                            height = (metrics.widthPixels * listHeightView[sizeViewPlay]).toInt()
                        } else {
                            width = (metrics.widthPixels * listWidthView[sizeViewPlay]).toInt()
                            height = (metrics.heightPixels * listHeightView[sizeViewPlay]).toInt()
                        }
                        val currentX = initialX + (event.rawX - initialTouchX).toInt()
                        // Portrait limit is screen width minus window width (1080-540=540). In
                        // landscape the limit is mHeightScreen, with the window width not
                        // subtracted.
                        val maxX = if (mContext.getResources().configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) mHeightScreen else mWidthScreen - width
                        val currentY = initialY + (event.rawY - initialTouchY).toInt()
                        // Vertical limit allows for the navigation bar: in portrait,
                        // 2340+126-444=2022.
                        val maxY = (if (mContext.getResources().configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) mWidthScreen else mHeightScreen + getNavigationBarHeight()) - height

                        // Check for translate smaller than 10
                        if (initialX > currentX + 10 || initialX < currentX - 10 || initialY > currentY + 10 || initialY < currentY - 10) {
                            // Clamps the position to the range 0 to limit; if the limit is
                            // negative, the result is 0.
                            mWindowsParams.x = max(min(currentX, maxX), 0)
                            mWindowsParams.y = max(min(currentY, maxY), 0)
                            mWindowManager.updateViewLayout(mView, mWindowsParams)
                            timeMove = System.currentTimeMillis()
                        }
                        // The close target appears only after a downward drag of more than 10 px.
                        if (initialY < currentY - 10) {
                            mViewClose.visibility = View.VISIBLE
                        }
                        Log.e(TAG, "onTouchxx: " + initialTouchX + "=====" + (event.rawX - initialTouchX).toInt() + "====" + initialX + "total= " + currentX)
                        Log.e(TAG, "onTouchyy: " + initialTouchY + "=====" + (event.rawY - initialTouchY).toInt() + "====" + initialY + "total= " + currentY)
                    }
                }
            }
        })
        val inflater2 = getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Close target overlay: full screen width, 15% of the screen height (351 px on a 2340 px
        // screen), fixed to the bottom and hidden until a downward drag.
        mViewClose = inflater2.inflate(R.layout.default_close_layout, null)
        val metrics2 = resources.displayMetrics
        val width = metrics2.widthPixels
        val height = (metrics2.heightPixels * 0.15f).toInt()
        defaultCloseView = mViewClose!!.findViewById(R.id.container_close_view)
        val layoutParams = WindowManager.LayoutParams(
            WindowManager.LayoutParams.MATCH_PARENT,
            height,
            LAYOUT_FLAG,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS  // Allow the window to extend outside the screen
                    or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            PixelFormat.TRANSLUCENT
        )
        layoutParams.gravity = Gravity.BOTTOM
        // Gives the close view an empty listener bound to this window; the close action itself is
        // in the touch handler above.
        defaultCloseView.setTouchRangeListener(object : TouchRangeListener(this@FloatingWindow) {})
        mViewClose.setVisibility(View.GONE)
        // Added once here and removed in onDestroy.
        mWindowManager.addView(mViewClose, layoutParams)
        // Static flag that other code can read to see whether the floating player is up.
        isServiceRunning = true
    }

    /**
     * Reads the system's navigation_bar_height dimension; getIdentifier returns 0 when it is
     * missing, so the result is then 0.
     */
    fun getNavigationBarHeight(): Int {
        val resources = mContext.resources
        val resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
        return if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId)
        } else {
            0
        }
    }

    override fun onDestroy() {
        // frameLayout may already have been removed by a close action, which clears mView, so it
        // is removed only while mView is set. The empty catch lets super.onDestroy still run.
        try {
            if (mView != null) {
                mWindowManager.removeView(frameLayout)
            }
            if(mViewClose!=null){
                mWindowManager.removeView(mViewClose)
            }
            // mViewControl exists only after setmViewControl has run from onStartCommand, hence
            // the initialization check.
            if (::mViewControl.isInitialized) {
                mWindowManager.removeView(mViewControl)
            }
        } catch (e: Exception) {
        }
        super.onDestroy()
    }

    /**
     * Hides every floating control and the tap area and turns dragging off; setupYoutubePlayerMini
     * is what brings back viewWindow and dragging.
     */
    fun hideControlUI() {
        isMove = false
        ctlTop.visibility = View.GONE
        imvPlayPauseFloat.visibility = View.GONE
        ctlZoom.visibility = View.GONE
        viewWindow.visibility = View.GONE
    }

    /**
     * The first callback after each grant is used up by notPause; after that, only a full
     * AUDIOFOCUS_LOSS pauses, and transient losses or a regained focus change nothing. Example:
     * play is pressed, LOSS_TRANSIENT is used up, then a LOSS pauses.
     */
    override fun onAudioFocusChange(focusChange: Int) {
        Log.e("Focus1234", "$focusChange notPause: $notPause")
        if (notPause) {
            notPause = false
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            isPlaying = false
            if (mYouTubePlayer != null) {
                mYouTubePlayer!!.pause()
            }
        }
    }

    override fun onBind(intent: Intent): IBinder? {
        return mBinder
    }

    /**
     * Both screen actions are handled with empty branches, so receiving them does nothing.
     */
    val notificationReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                Intent.ACTION_SCREEN_OFF -> {}
                Intent.ACTION_SCREEN_ON -> {}
            }
        }
    }

    override fun onRebind(intent: Intent) {
        Log.e("Service", "Re Bind")
        super.onRebind(intent)
    }

    /**
     * Empty binder; clients get the service reference only through this object, with no methods on
     * it.
     */
    inner class FloatServiceBinder : Binder()
    /**
     * Every start reads the id and title again. Only the first PLAY_POPUP request does the mini
     * setup, but every call rebuilds the control panel so its title matches titleVideo.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.e(TAG, "onStartCommand: ")
        videoId = intent?.getStringExtra("id_video")
        titleVideo = intent?.getStringExtra("title_video")
        if (intent?.getBooleanExtra("PLAY_POPUP", false) == true && !playPopup) {
            playPopup = true
            setupYoutubePlayerMini()
            setmViewControl()
        } else {
            setmViewControl()
        }


        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Removes any earlier control panel before inflating a new one, so at most one is attached. It
     * fills the screen, never takes focus, and starts hidden until full screen is entered.
     */
    fun setmViewControl() {
        val LAYOUT_FLAG: Int = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            WindowManager.LayoutParams.TYPE_PHONE
        }
        val inflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        if (::mViewControl.isInitialized) {
            mWindowManager.removeView(mViewControl)
        }
        mViewControl = inflater.inflate(R.layout.control_landscape, null)
        val mWindowsParamsLandscape = WindowManager.LayoutParams(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT,
            LAYOUT_FLAG,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    or WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, PixelFormat.TRANSLUCENT
        )
        // These fields are replaced on every rebuild, so the full-screen tick listener and the
        // state callbacks update the newest panel.
        groupControlLandscape = mViewControl.findViewById(R.id.group_control_landscape)
        tvCurrentPlayingLandscape = mViewControl.findViewById<TextView>(R.id.tvCurrentPlayingLandscape)
        tvDurationLandscape = mViewControl.findViewById<TextView>(R.id.tvDurationLandscape)
        seekbarLandscape = mViewControl.findViewById<SeekBar>(R.id.seekbarLandscape)
        playLandscape = mViewControl.findViewById<ImageButton>(R.id.btnPlayLandscape)
        val imvLike = mViewControl.findViewById<ImageButton>(R.id.imvLikeLandscape)
        val imvRepeat = mViewControl.findViewById<ImageButton>(R.id.imvRepeatLandscape)
        val title = mViewControl.findViewById<TextView>(R.id.tvTitleLandscape)
        title.text = titleVideo
        // Tapping the panel's background shows or hides the control group.
        mViewControl.findViewById<View>(R.id.viewLandscape).setOnClickListener {
            if (groupControlLandscape.isShown) {
                groupControlLandscape.visibility = View.GONE
            } else {
                groupControlLandscape.visibility = View.VISIBLE
            }
        }
        // Tapping the title exits full screen, which hides the panel again through the exit
        // callback.
        mViewControl.findViewById<View>(R.id.tvTitleLandscape).setOnClickListener {
            youTubePlayerView.exitFullScreen()
        }
        // Toggles playback from the landscape panel. Unlike the floating button, it does not ask
        // for audio focus again or set notPause, and it needs the player to be ready.
        playLandscape!!.setOnClickListener {
            if (isPlaying) {
                mYouTubePlayer!!.pause()
                isPlaying = false
            } else {
                mYouTubePlayer!!.play()
                isPlaying = true
            }
            if (isPlaying) {
                playLandscape!!.setImageResource(android.R.drawable.ic_media_pause)
                playLandscape!!.setContentDescription(resources.getText(R.string.stop))
            } else {
                playLandscape!!.setImageResource(android.R.drawable.ic_media_play)
                playLandscape!!.setContentDescription(resources.getText(R.string.play))
            }
        }
        // Progress is in seconds. While the user drags, only the label follows the thumb; the
        // player seeks once, when the thumb is released.
        seekbarLandscape!!.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    tvCurrentPlayingLandscape.text = AppUtils.convertLongToDuration(progress.toLong())
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                mYouTubePlayer!!.seekTo(seekBar.progress.toFloat())
            }
        })
        mViewControl.setVisibility(View.GONE)
        mWindowManager.addView(mViewControl, mWindowsParamsLandscape)
    }

    /**
     * Runs only when not already in mini mode. It resets the window to size step 0 using the
     * portrait formula whatever the orientation (1080x2340 gives 540x444), leaves full screen if
     * needed, and turns dragging and the tap area back on.
     */
    private fun setupYoutubePlayerMini(){
        Log.e(TAG,"setupYoutubePlayerMini:orientation:   "+ mContext.resources.configuration.orientation)
        if (!isMove) {
            isFullWidth = false
            sizeViewPlay = 0
            mImvZoomIn.isEnabled = true
            mImvZoomOut.isEnabled = false
            Log.e(TAG, "setupYoutubePlayerMini: ")
            if (isFullscreen) {
                youTubePlayerView.exitFullScreen()
            }
            val metrics = mContext.resources.displayMetrics
            val width = (metrics.widthPixels * listWidthView[sizeViewPlay]).toInt()
            val height = (metrics.heightPixels * listHeightView[sizeViewPlay]).toInt()
            mWindowsParams!!.width = width
            mWindowsParams!!.height = height
            mWindowManager!!.updateViewLayout(frameLayout, mWindowsParams)
            isMove = true
            viewWindow.visibility = View.VISIBLE
            enableDisableButtonsFloat()
            YoYo.with(Techniques.ZoomIn).duration(500).repeat(0).playOn(mView)
        }
    }
    /**
     * Makes the window screen-wide and 33% high, 7% down from the top: in portrait at 1080x2340,
     * 1080x772 at y=163. With isFullScreen the dimensions are swapped, and the controls and
     * dragging are turned off.
     */
    fun setupYoutubePlayerFullWidth(isFullScreen : Boolean){
        Log.e(TAG,"setupYoutubePlayerFullWidth: orientation: "+ mContext.resources.configuration.orientation)
        Log.e(TAG,"setupYoutubePlayerFullWidth: $isFullScreen")
        val metrics = mContext.resources.displayMetrics
        var width = (metrics.widthPixels * 1f).toInt()
        var height = (metrics.heightPixels * 0.33f).toInt()
        isFullWidth = true
        if(isFullScreen){
            width = (metrics.heightPixels * 1f).toInt()
            height = (metrics.widthPixels * 0.33f).toInt()
        }
        mWindowsParams!!.width = width
        mWindowsParams!!.height = height
        mWindowsParams!!.x = 0
        mWindowsParams!!.y = ((if (isFullScreen) metrics.widthPixels else metrics.heightPixels) * 0.07).toInt()
        mWindowManager.updateViewLayout(frameLayout, mWindowsParams)
        hideControlUI()
    }

    companion object {
        @JvmField
        var isServiceRunning = false
    }
}
