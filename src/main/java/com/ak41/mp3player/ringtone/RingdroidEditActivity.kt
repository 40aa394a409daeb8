/*
 * Lets the user pick a region of a song on a scrollable, zoomable waveform, preview it, and save
 * it as a new audio file that is registered in the MediaStore as a ringtone, notification and
 * alarm sound. onCreate reads the Song from the intent, builds the views and starts two threads.
 * These parse the file with CheapSoundFile and prepare a MediaPlayer, then hand the result to
 * WaveformView on the UI thread. Selection and scroll state (mStartPos, mEndPos, mOffset, mMaxPos)
 * are kept in waveform pixels at the current zoom, and WaveformView converts them to seconds,
 * milliseconds and frames. updateDisplay is the central redraw that every touch, key, timer and
 * playback path calls. Saving picks a free file name and hands the frame range to a SaveWorker
 * thread.
 */
package com.ak41.mp3player.ringtone

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.ComponentName
import android.content.ContentValues
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.ServiceConnection
import android.content.res.Configuration
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.IBinder
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.webkit.MimeTypeMap
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import butterknife.BindDimen
import butterknife.ButterKnife

import com.ak41.mp3player.R
import com.ak41.mp3player.base.BaseActivity2
import com.ak41.mp3player.data.model.Song
import com.ak41.mp3player.ringtone.soundfile.CheapSoundFile
import com.ak41.mp3player.service.MusicPlayerService
import com.ak41.mp3player.utils.FileUtils
import com.simplemobiletools.commons.extensions.baseConfig

import es.dmoral.toasty.Toasty

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.PrintWriter
import java.io.RandomAccessFile

/**
 * Acts as the listener for both marker views, the waveform view and audio focus changes, so all
 * user input comes back through the override methods below.
 */
class RingdroidEditActivity : BaseActivity2(), MarkerView.MarkerListener, WaveformView.WaveformListener, AudioManager.OnAudioFocusChangeListener {

    lateinit var mNameArtist: TextView
    lateinit var tvCurrent: TextView
    lateinit var audioManager: AudioManager
    var mSoundFile: CheapSoundFile? = null
    lateinit var mFile: File
    lateinit var mExtension: String
    lateinit var mPlayButton: ImageButton
    var mIsPlaying = false
    var mPlayer: MediaPlayer? = null
    var mCanSeekAccurately = false
    lateinit var mWaveformView: WaveformView
    /**
     * Largest waveform pixel at the current zoom; trap and setOffsetGoalNoUpdate clamp positions
     * against it, and it stays 0 until a sound file is attached.
     */
    var mMaxPos = 0
    /**
     * Selection bounds in waveform pixels; a zoom re-reads them from WaveformView because their
     * pixel values change with the zoom level.
     */
    var mStartPos = 0
    var mEndPos = 0
    var mStartVisible = false
    var mEndVisible = false
    var mLastDisplayedStartPos = 0
    var mLastDisplayedEndPos = 0
    /**
     * mOffset is the pixel scrolled to the left edge of the view; mOffsetGoal is where
     * updateDisplay eases mOffset toward, one step per call.
     */
    var mOffset = 0
    var mOffsetGoal = 0
    var mWidth = 0
    var mDensity = 0f
    var mPlayEndMsec = 0
    var mPlayStartMsec = 0
    /**
     * Milliseconds to add to MediaPlayer.currentPosition to get the song time; it is non-zero only
     * when the player was given just a byte range starting at mPlayStartMsec.
     */
    var mPlayStartOffset = 0
    var mStartMarker: MarkerView? = null
    var mEndMarker: MarkerView? = null
    var mStartText: EditText? = null
    var mEndText: EditText? = null
    var mTouchDragging = false
    var mTouchStart = 0f
    var mTouchInitialOffset = 0
    var mWaveformTouchStartMsec: Long = 0
    /**
     * Pixels-per-second fling speed; updateDisplay turns it into scroll steps and decays it toward
     * 0.
     */
    var mFlingVelocity = 0
    var mTouchInitialStartPos = 0
    var mTouchInitialEndPos = 0
    /**
     * Set while a marker is moved with keys, so waveformDraw stops easing the offset until
     * markerKeyUp clears it.
     */
    var mKeyDown = false
    lateinit var mInfo: TextView

    var mArtist: String? = null
    var mCaption = ""
    /**
     * Cleared by cancelling the loading dialog; both loader threads and LoadCallback read it to
     * stop or finish the activity.
     */
    var mLoadingKeepGoing = false
    var mLoadingLastUpdateTime: Long = 0
    lateinit var mProgressDialog: ProgressDialog
    lateinit var mZoomInButton: ImageView
    lateinit var mZoomOutButton: ImageView
    var mHandler: Handler? = null

    lateinit var mSong: Song
    lateinit var mSongPath: String

    @JvmField
    @BindDimen(R.dimen.default_margin)
    var mDefaultMargin = 0

    @JvmField
    @BindDimen(R.dimen.marker_size)
    var mMarkerSize = 0
    /**
     * Switches the play button between the pause and play icon to match mIsPlaying; it must be
     * called after every change to that flag.
     */
    fun enableDisableButtons() {
        if (mIsPlaying) {
            mPlayButton?.setImageResource(android.R.drawable.ic_media_pause)
            mPlayButton?.contentDescription = resources.getText(R.string.stop)
        } else {
            mPlayButton?.setImageResource(android.R.drawable.ic_media_play)
            mPlayButton?.contentDescription = resources.getText(R.string.play)
        }
    }

    fun enableZoomButtons() {
        // Zoom levels run from 0 to mNumZoomLevels - 1, so zoom in is disabled at 0 and zoom out
        // at the last level.
        mZoomInButton.isEnabled = mWaveformView!!.mZoomLevel > 0
        mZoomOutButton.isEnabled = mWaveformView!!.mZoomLevel < mWaveformView!!.mNumZoomLevels - 1
    }

    /**
     * Rounds to hundredths of a second: 12.345 s gives whole 12 and frac 35, so "12.35"; 3.999 s
     * rounds frac to 100, which carries into whole and gives "4.00"; 2.05 s gives frac 5, padded
     * to "2.05". Before the waveform is initialized it returns an empty string.
     */
    fun formatTime(pixels: Int): String {
        if (mWaveformView != null && mWaveformView!!.mInitialized) {
            val time = mWaveformView!!.pixelsToSeconds(pixels)
            var whole = time.toInt()
            var frac = ((time - whole) * 100 + 0.5).toInt()
            if (frac >= 100) {
                whole++
                frac -= 100
                if (frac < 10) {
                    frac *= 10
                }
            }
            return if (frac < 10) "$whole.0$frac" else "$whole.$frac"
        }
        return ""
    }

    /**
     * Runs every 100 ms for the life of the activity and re-posts itself. It writes a time field
     * only when its position changed and the field lacks focus, so text the user is typing is
     * never overwritten.
     */
    val mTimerRunnable: Runnable = object : Runnable {
        override fun run() {
            if (mStartPos != mLastDisplayedStartPos && !mStartText!!.hasFocus()) {
                mStartText!!.setText(formatTime(mStartPos))
                mLastDisplayedStartPos = mStartPos
            }
            if (mEndPos != mLastDisplayedEndPos && !mEndText!!.hasFocus()) {
                mEndText!!.setText(formatTime(mEndPos))
                mLastDisplayedEndPos = mEndPos
            }
            mHandler!!.postDelayed(this, 100)
        }
    }

    /**
     * Called from onCreate and again after each configuration change. It rebinds every view and
     * listener; if a sound file is already loaded it is attached to the new waveform view so its
     * state survives the rebuild.
     */
    fun loadGui() {
        setContentView(R.layout.activity_cutter_mp3)
        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)
        mDensity = metrics.density
        mStartText = findViewById(R.id.starttext)
        mStartText!!.addTextChangedListener(mTextWatcher)
        mStartText!!.setOnEditorActionListener(StartEditorAction(this))
        mEndText = findViewById(R.id.endtext)
        mEndText!!.addTextChangedListener(mTextWatcher)
        mEndText!!.setOnEditorActionListener(EndEditorAction(this))
        val mRootLayout = findViewById<ConstraintLayout>(R.id.rootLayout)
        mPlayButton = findViewById(R.id.play)
        mPlayButton!!.setOnClickListener(mPlayListener)
        val mRewindButton = findViewById<ImageButton>(R.id.rew)
        mRewindButton.setOnClickListener(mRewindListener)
        val mFfwdButton = findViewById<ImageButton>(R.id.ffwd)
        mFfwdButton.setOnClickListener(mFfwdListener)
        mZoomInButton = findViewById(R.id.zoom_in)
        mZoomInButton.setOnClickListener(mZoomInListener)
        mZoomOutButton = findViewById(R.id.zoom_out)
        mZoomOutButton.setOnClickListener(mZoomOutListener)
        val mSaveButton = findViewById<Button>(R.id.save)
        mSaveButton.setOnClickListener(mSaveListener)
        val mNameTitle = findViewById<TextView>(R.id.nameTitle)
        mNameTitle.text = mSong.title
        mNameArtist = findViewById(R.id.nameArtist)
        tvCurrent = findViewById(R.id.tv_current)
        mNameArtist.text = mSong.artist
        enableDisableButtons()
        findViewById<View>(R.id.ivNext).setOnClickListener(PlaylistClickListener(this, 1))
        findViewById<View>(R.id.ivPrevious).setOnClickListener(PlaylistClickListener1(this, 1))
        findViewById<ImageView>(R.id.ivPrevious).setColorFilter(baseConfig.textColor)
        findViewById<ImageView>(R.id.ivNext).setColorFilter(baseConfig.textColor)
        mWaveformView = findViewById(R.id.waveform)
        mWaveformView!!.setListener(this)
        mInfo = findViewById(R.id.info)
        mInfo.setText(mCaption)
        mMaxPos = 0
        // -1 never equals a real position, so the timer rewrites both time fields on its next
        // tick.
        mLastDisplayedStartPos = -1
        mLastDisplayedEndPos = -1
        if (mSoundFile != null) {
            mWaveformView!!.setSoundFile(mSoundFile)
            mWaveformView!!.recomputeHeights(mDensity)
            mMaxPos = mWaveformView!!.maxPos()
        }
        mStartMarker = findViewById(R.id.startmarker)
        mStartMarker?.setListener(this)
        mStartMarker?.alpha = 1.0f
        mStartMarker?.isFocusable = true
        mStartMarker?.isFocusableInTouchMode = true
        mStartVisible = true
        mEndMarker = findViewById(R.id.endmarker)
        mEndMarker?.setListener(this)
        mEndMarker?.alpha = 1.0f
        mEndMarker?.isFocusable = true
        mEndMarker?.isFocusableInTouchMode = true
        mEndVisible = true
        updateDisplay()
    }

    /**
     * Aims the scroll goal so the focused marker sits in the middle of the view. The delayed
     * updateDisplay gives the focus change time to settle before the redraw.
     */
    override fun markerFocus(marker: MarkerView) {
        mKeyDown = false
        if (marker === mStartMarker) {
            setOffsetGoalNoUpdate(mStartPos - mWidth / 2)
        } else {
            setOffsetGoalNoUpdate(mEndPos - mWidth / 2)
        }

        mHandler!!.postDelayed(object : Runnable {
            override fun run() {
                updateDisplay()
            }
        }, 100)
    }

    /**
     * Builds the output name from the letters and digits of the title only. For example "My Song!"
     * with extension ".mp3" gives "MySong.mp3", then "MySong1.mp3" and so on up to suffix 99. If
     * no free name is found it shows the failure alert instead of saving.
     */
    val mSaveListener = View.OnClickListener { v: View? ->
        // Save the sound file in a background thread
        var outPath: String? = null
        val title = mSong.title
        val extension = mExtension
        val outDir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES), "StudioRingTonesMusic")
        if (!outDir.exists()) {
            outDir.mkdirs()
        }
        var outPrefix = outDir.path
        // If the ringtone folder could not be created, the file goes to the /sdcard root instead.
        if (!outDir.isDirectory) {
            outPrefix = "/sdcard"
        }
        // Try to find a unique filename
        var outFilename = ""
        for (i in 0 until title.length) {
            if (Character.isLetterOrDigit(title[i])) {
                outFilename += title[i]
            }
        }
        var j = 0
        do {
            if (j >= 100) {
                outPath = null
                break
            }
            if (j > 0) {
                outPath = "$outPrefix/$outFilename$j$extension"
            } else {
                outPath = outPrefix + "/" + outFilename + extension
            }
            try {
                val f = File(outPath)
                // Opening for read succeeds only if the file already exists, so a success moves on
                // to the next suffix and a failure means the name is free.
                RandomAccessFile(f, "r").close()
            } catch (e: java.lang.Exception) {
                // It looks like the file does not exist yet -- use it!
                break
            }
            j++
        } while (true)
        if (outPath == null) {
            showFinalAlert(java.lang.Exception(), R.string.no_unique_filename)
            return@OnClickListener
        }
        val startTime = mWaveformView!!.pixelsToSeconds(mStartPos)
        val endTime = mWaveformView!!.pixelsToSeconds(mEndPos)
        val startFrame = mWaveformView!!.secondsToFrames(startTime)
        val endFrame = mWaveformView!!.secondsToFrames(endTime)
        // Rounded whole seconds for the MediaStore duration column; a selection from 3.2 s to 10.9
        // s gives (7.7 + 0.5) truncated to 8.
        val duration = (endTime - startTime + 0.5).toInt()

        // An end before the start only shows a message, and no file is written.
        if ((endFrame - startFrame) < 0) {
            Toasty.info(this, getString(R.string.start_position_less_end_position)).show()
        } else {

            mProgressDialog = ProgressDialog(this@RingdroidEditActivity)
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER)
            mProgressDialog.setTitle(R.string.progress_dialog_saving)
            mProgressDialog.isIndeterminate = true
            mProgressDialog.setCancelable(false)
            // The spinner cannot be cancelled; SaveWorker dismisses it on every outcome.
            mProgressDialog.show()
            val saveWorker = SaveWorker(this, outPath, startFrame, endFrame, title, duration)
            saveWorker.start()
        }
    }

    /**
     * If the bound music service is playing, it is sent its play/pause action first, so the two
     * players do not sound together. The call also asks for audio focus, and the log shows whether
     * it was granted (a result of 1).
     */
    val mPlayListener = View.OnClickListener {
        if (musicPlayerService!!.isPlay) {
            val intent = Intent(this@RingdroidEditActivity, MusicPlayerService::class.java)
            intent.action = "com.xturn.mp3equalizer.ACTION.PLAYPAUSE"
            this@RingdroidEditActivity.startService(intent)
        }
        onPlay(mStartPos)
        Log.e("FocusDebug", "mPlayListener: " + (audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN) == 1))
    }

    /**
     * After zooming, WaveformView has rescaled all pixel positions, so they are copied back.
     * Setting mOffsetGoal to mOffset stops any easing toward a goal from the old zoom.
     */
    val mZoomInListener = View.OnClickListener {
        mWaveformView!!.zoomIn()
        mStartPos = mWaveformView!!.getStart()
        mEndPos = mWaveformView!!.getEnd()
        mMaxPos = mWaveformView!!.maxPos()
        mOffset = mWaveformView!!.getOffset()
        mOffsetGoal = mOffset
        enableZoomButtons()
        updateDisplay()
    }
    val mZoomOutListener = View.OnClickListener {
        mWaveformView!!.zoomOut()
        mStartPos = mWaveformView!!.getStart()
        mEndPos = mWaveformView!!.getEnd()
        mMaxPos = mWaveformView!!.maxPos()
        mOffset = mWaveformView!!.getOffset()
        mOffsetGoal = mOffset
        enableZoomButtons()
        updateDisplay()
    }
    val mRewindListener = View.OnClickListener {
        if (mIsPlaying) {
            // Jumps back 5 seconds but never before the start of the play window; when stopped,
            // the button instead moves focus to the start marker.
            val newPos = mPlayer!!.currentPosition - 5000
            val p = if (newPos < mPlayStartMsec) mPlayStartMsec else newPos
            mPlayer!!.seekTo(p)
        } else {
            mStartMarker?.requestFocus()
            markerFocus(mStartMarker!!)
        }
    }
    val mFfwdListener = View.OnClickListener {
        if (mIsPlaying) {
            // Jumps ahead 5 seconds but no further than the play window end; when stopped, it
            // focuses the end marker instead.
            val newPos = mPlayer!!.currentPosition + 5000
            val p = if (newPos > mPlayEndMsec) mPlayEndMsec else newPos
            mPlayer!!.seekTo(p)
        } else {
            mEndMarker?.requestFocus()
            markerFocus(mEndMarker!!)
        }
    }

    var mBound = false
    var musicPlayerService: MusicPlayerService? = null
    /**
     * Stores the MusicPlayerService instance from its binder; mBound tells onDestroy whether
     * unbindService is needed.
     */
    val connection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            // Keep a reference to the bound MusicPlayerService
            val binder: MusicPlayerService.MusicServiceBinder = service as MusicPlayerService.MusicServiceBinder
            musicPlayerService = binder.service
            mBound = true
        }

        override fun onServiceDisconnected(arg0: ComponentName) {
            mBound = false
        }
    }

    override fun onAudioFocusChange(focusChange: Int) {
        Log.e("FocusDebug", "onAudioFocusChange: $focusChange")
        // Only a permanent focus loss stops the preview; transient losses and ducking are ignored.
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
            handlePause()
        }
    }

    override fun onCreate(icicle: Bundle?) {
        super.onCreate(icicle)
        // ButterKnife fills the @BindDimen margin and marker sizes that updateDisplay uses for
        // marker layout.
        ButterKnife.bind(this)
        mPlayer = null
        mIsPlaying = false
        val i1 = Intent(this, MusicPlayerService::class.java)
        bindService(i1, connection, BIND_AUTO_CREATE)

        // mSong must be set before loadGui, which reads its title and artist.
        mSong = intent.getParcelableExtra<Song>("song_share")!!

        mSongPath = mSong.mSongPath
        var mimeType: String? = MimeTypeMap.getFileExtensionFromUrl(mSongPath)

        if (mimeType!!.isEmpty()) {
            mimeType = if (mSongPath == null) null else {
                val mimeTypesPos = mSongPath.lastIndexOf(".")
                if (mimeTypesPos >= 0) mSongPath.substring(mimeTypesPos + 1) else ""
            }
        }

        if (mimeType != null) MimeTypeMap.getSingleton().getMimeTypeFromExtension(mimeType)
        mSoundFile = null
        mKeyDown = false
        mHandler = Handler()
        // loadGui runs before any sound file exists, so the waveform starts empty and mMaxPos is 0
        // until a loader finishes.
        loadGui()
        mHandler!!.postDelayed(mTimerRunnable, 100)
        mFile = File(mSongPath)
        // The extension keeps its dot, for example ".mp3" from "/music/a.mp3"; the save path
        // appends it directly to the file name.
        mExtension = mSongPath.substring(mSongPath.lastIndexOf('.'), mSongPath.length)

        val title = mSong.title
        mArtist = mSong.artist
        setTitle(if (mArtist != null && mArtist!!.length > 0) {
            "$title - $mArtist"
        } else title)
        mLoadingLastUpdateTime = System.currentTimeMillis()
        mLoadingKeepGoing = true
        mProgressDialog = ProgressDialog(this@RingdroidEditActivity)
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
        mProgressDialog.setTitle(R.string.loading)
        mProgressDialog.setCancelable(true)
        // Cancelling clears mLoadingKeepGoing, which LoadCallback returns to the parser and which
        // both loaders check before showing the result.
        mProgressDialog.setOnCancelListener(ProgressCancelListener(this))
        mProgressDialog.show()
        val loadCallback = LoadCallback(this)
        mCanSeekAccurately = false
        // Both threads parse the same file and assign mSoundFile. Only the callback worker reports
        // progress, creates mPlayer and dismisses the dialog; the other waits until the dialog is
        // gone before refreshing the waveform.
        val loadWorker = LoadWorker(this)
        val loadWorkerWithCallback = LoadWorkerWithCallback(this, loadCallback)
        loadWorker.start()
        loadWorkerWithCallback.start()
        audioManager = applicationContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
    }

    override fun onKeyDown(keyCode: Int, msg: KeyEvent): Boolean {
        // The space key toggles preview from the selection start, like the play button.
        if (keyCode == KeyEvent.KEYCODE_SPACE) {
            onPlay(mStartPos)
            return true
        }
        return super.onKeyDown(keyCode, msg)
    }

    @Synchronized
    fun onPlay(startPosition: Int) {
        if (mIsPlaying) {
            handlePause()
            return
        }
        if (mPlayer == null) {
            // Not initialized yet
            return
        }
        try {
            mPlayStartMsec = mWaveformView!!.pixelsToMillisecs(startPosition)
            mPlayEndMsec = if (startPosition < mStartPos) {
                mWaveformView!!.pixelsToMillisecs(mStartPos)
            } else if (startPosition > mEndPos) {
                mWaveformView!!.pixelsToMillisecs(mMaxPos)
            } else {
                mWaveformView!!.pixelsToMillisecs(mEndPos)
            }
            mPlayStartOffset = 0
            val startFrame = mWaveformView!!.secondsToFrames(mPlayStartMsec * 0.001)
            val endFrame = mWaveformView!!.secondsToFrames(mPlayEndMsec * 0.001)
            val startByte = mSoundFile!!.getSeekableFrameOffset(startFrame)
            val endByte = mSoundFile!!.getSeekableFrameOffset(endFrame)
            // With accurate seeking and valid byte offsets, the player gets only the bytes of the
            // window, so its position 0 is mPlayStartMsec. If that setup fails it falls back to
            // the whole file with offset 0.
            if (mCanSeekAccurately && startByte >= 0 && endByte >= 0) {
                try {
                    mPlayer!!.reset()
                    mPlayer!!.setAudioStreamType(AudioManager.STREAM_MUSIC)
                    val subsetInputStream = FileInputStream(mFile.absolutePath)
                    mPlayer!!.setDataSource(subsetInputStream.fd, startByte.toLong(),
                            (endByte - startByte).toLong())
                    mPlayer!!.prepare()
                    mPlayStartOffset = mPlayStartMsec
                } catch (e: java.lang.Exception) {
                    println("Exception trying to play file subset")
                    mPlayer!!.reset()
                    mPlayer!!.setAudioStreamType(AudioManager.STREAM_MUSIC)
                    mPlayer!!.setDataSource(mFile.absolutePath)
                    mPlayer!!.prepare()
                    mPlayStartOffset = 0
                }
            }
            mPlayer!!.setOnCompletionListener { handlePause() }
            mIsPlaying = true
            // Only a player holding the whole file needs an explicit seek; a subset player already
            // begins at the window start.
            if (mPlayStartOffset == 0) {
                mPlayer!!.seekTo(mPlayStartMsec)
            }
            mPlayer!!.start()
            updateDisplay()
            enableDisableButtons()
        } catch (e: java.lang.Exception) {
            showFinalAlert(e, R.string.cannot_cut)
            return
        }
    }

    @Synchronized
    fun handlePause() {
        if (mPlayer != null && mPlayer!!.isPlaying) {
            mPlayer!!.pause()
        }
        mWaveformView!!.setPlayback(-1)
        mIsPlaying = false
        tvCurrent.text = FileUtils.longConvertToTime(0)
        enableDisableButtons()
    }

    /**
     * Remembers where the drag began and the offset at that moment, so moves are measured from
     * there rather than added up step by step.
     */
    override fun waveformTouchStart(x: Float) {
        mTouchDragging = true
        mTouchStart = x
        mTouchInitialOffset = mOffset
        mFlingVelocity = 0
        mWaveformTouchStartMsec = System.currentTimeMillis()
    }

    override fun waveformTouchMove(x: Float) {
        // Dragging left scrolls right: with a start x of 200, initial offset 50 and x now 150, the
        // offset becomes 100, clamped to 0..mMaxPos.
        mOffset = trap((mTouchInitialOffset + (mTouchStart - x)).toInt())
        updateDisplay()
    }

    override fun waveformTouchEnd() {
        mTouchDragging = false
        mOffsetGoal = mOffset
        val elapsedMsec = System.currentTimeMillis() - mWaveformTouchStartMsec
        // A touch shorter than 300 ms counts as a tap. x plus mOffset turns the screen x into a
        // waveform pixel; a tap inside the play window seeks there, a tap outside stops playback,
        // and a tap while stopped starts playback from that pixel.
        if (elapsedMsec < 300) {
            if (mIsPlaying) {
                val seekMsec: Int = mWaveformView!!.pixelsToMillisecs(
                        (mTouchStart + mOffset).toInt())
                if (seekMsec >= mPlayStartMsec &&
                        seekMsec < mPlayEndMsec) {
                    mPlayer!!.seekTo(seekMsec - mPlayStartOffset)
                } else {
                    handlePause()
                }
            } else {
                onPlay((mTouchStart + mOffset).toInt())
            }
        }
    }

    override fun waveformFling(x: Float) {
        mTouchDragging = false
        mOffsetGoal = mOffset
        // The sign is flipped because a leftward fling must scroll the waveform right;
        // updateDisplay applies and decays the speed.
        mFlingVelocity = (-x).toInt()
        updateDisplay()
    }

    /**
     * Called on each waveform draw. Calling updateDisplay, which invalidates the view, keeps a
     * redraw loop going while the offset is easing (unless keys are held), while playing, or while
     * a fling is decaying.
     */
    override fun waveformDraw() {
        mWidth = mWaveformView!!.measuredWidth
        if (mOffsetGoal != mOffset && !mKeyDown) updateDisplay() else if (mIsPlaying) {
            updateDisplay()
        } else if (mFlingVelocity != 0) {
            updateDisplay()
        }
    }

    /**
     * Pinch zoom takes the same path as the zoom-in button.
     */
    override fun waveformZoomIn() {
        mWaveformView!!.zoomIn()
        mStartPos = mWaveformView!!.getStart()
        mEndPos = mWaveformView!!.getEnd()
        mMaxPos = mWaveformView!!.maxPos()
        mOffset = mWaveformView!!.getOffset()
        mOffsetGoal = mOffset
        enableZoomButtons()
        updateDisplay()
    }

    /**
     * Pinch zoom takes the same path as the zoom-out button.
     */
    override fun waveformZoomOut() {
        mWaveformView!!.zoomOut()
        mStartPos = mWaveformView!!.getStart()
        mEndPos = mWaveformView!!.getEnd()
        mMaxPos = mWaveformView!!.maxPos()
        mOffset = mWaveformView!!.getOffset()
        mOffsetGoal = mOffset
        enableZoomButtons()
        updateDisplay()
    }

    override fun markerDraw() {}
    override fun markerTouchStart(marker: MarkerView, pos: Float) {
        mTouchDragging = true
        mTouchStart = pos
        mTouchInitialStartPos = mStartPos
        mTouchInitialEndPos = mEndPos
    }

    /**
     * Dragging the start marker moves both bounds by the same delta, so the selection keeps its
     * length, with each bound clamped separately. Dragging the end marker moves only the end, and
     * never before the start.
     */
    override fun markerTouchMove(marker: MarkerView, pos: Float) {
        val delta = pos - mTouchStart
        if (marker === mStartMarker) {
            mStartPos = trap((mTouchInitialStartPos + delta).toInt())
            mEndPos = trap((mTouchInitialEndPos + delta).toInt())
        } else {
            mEndPos = trap((mTouchInitialEndPos + delta).toInt())
            if (mEndPos < mStartPos) mEndPos = mStartPos
        }
        updateDisplay()
    }

    override fun markerTouchEnd(marker: MarkerView) {
        mTouchDragging = false
        // After a marker drag ends, the view eases until that marker is centered.
        if (marker === mStartMarker) {
            setOffsetGoalStart()
        } else {
            setOffsetGoalEnd()
        }
    }

    /**
     * Key or arrow movement of a marker scrolls the view rather than the marker. The goal moves
     * left by velocity, or 10 pixels less for the start marker, and the scroll position comes from
     * WaveformView plus velocity.
     */
    override fun markerLeft(marker: MarkerView, velocity: Int) {
        mKeyDown = true

        val offset = mWaveformView!!.getOffset()
        var offsetGoal = mOffsetGoal - velocity
        if (marker === mStartMarker) {
            offsetGoal += 10
        }
        this.mOffset = mWaveformView!!.computeDoublingLeftOfCenter(offset, offsetGoal) + velocity
        setOffsetGoalNoUpdate(offsetGoal)
        updateDisplay()
    }

    override fun markerRight(marker: MarkerView, velocity: Int) {
        mKeyDown = true
        val offset = mWaveformView!!.getOffset()
        var offsetGoal = mOffsetGoal + velocity
        if (marker === mStartMarker) {
            // Both insets are 0, so only velocity shifts the goal here.
            offsetGoal += mMarkerLeftInset
        } else {
            offsetGoal += mMarkerRightInset
        }
        mOffset = mWaveformView!!.computeDoublingRightOfCenter(offset, offsetGoal) + velocity
        setOffsetGoalNoUpdate(offsetGoal)
        updateDisplay()
    }

    override fun markerEnter(marker: MarkerView) {}

    /**
     * Releasing the key lets waveformDraw resume easing toward the goal.
     */
    override fun markerKeyUp() {
        mKeyDown = false
        updateDisplay()
    }

    override fun markerSingleTap(marker: MarkerView) {
        // Only acts during playback: a tap on a marker seeks to that marker's time, minus
        // mPlayStartOffset so it also works for a subset player.
        if (!mIsPlaying) return
        when {
            marker === mStartMarker -> {
                val seekMsec: Int = mWaveformView!!.pixelsToMillisecs(mStartPos)
                mPlayer!!.seekTo(seekMsec - mPlayStartOffset)
            }
            marker === mEndMarker -> {
                val seekMsec: Int = mWaveformView!!.pixelsToMillisecs(mEndPos)
                mPlayer!!.seekTo(seekMsec - mPlayStartOffset)
            }
            else -> {
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // handlePause runs after super.onBackPressed; onPause also pauses a playing player as the
        // activity leaves.
        handlePause()
    }

    /**
     * Reacts only to the focused field; the timer writes only to unfocused fields, so its updates
     * do not feed back here.
     */
    val mTextWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(sequence: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}

        override fun afterTextChanged(sequence: Editable) {
            if (mStartText!!.hasFocus()) {
                val maxSecondsText = mWaveformView!!.pixelsToSeconds(mEndPos)
                var startValuse = mStartText!!.text.toString()
                Log.e("mStartPos:", "mStartPos$startValuse" + "end:" + mWaveformView!!.pixelsToSeconds(mStartPos))
                try {
                    // A start beyond the end bound is replaced with a value 5 s before the end.
                    // With the end at 30.0 s, typing 42 gives 25.0. The setText call runs this
                    // watcher again with the in-range value.
                    if (startValuse.toDouble() > maxSecondsText) {
                        val corrected = maxSecondsText - 5.0
                        mStartText!!.setText(corrected.toString())
                        startValuse = corrected.toString()
                    }
                    mStartPos = mWaveformView!!.secondsToPixels(startValuse.toDouble())
                    updateDisplay()
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
            if (mEndText!!.hasFocus()) {
                val maxSecondsText = mWaveformView!!.pixelsToSeconds(mStartPos)

                val startValuse = mEndText!!.text.toString()
                Log.e("mStartPos:", "$maxSecondsText" + "start: " + startValuse + "end:" + mWaveformView!!.pixelsToSeconds(mStartPos))
                try {
                    val startValue = startValuse.toDouble()
                    // An end beyond the file length is replaced with the length, and the field is
                    // read again so the clamped value is used.
                    if (startValue > mWaveformView!!.pixelsToSeconds(mMaxPos)) {
                        mEndText!!.setText(mWaveformView!!.pixelsToSeconds(mMaxPos).toString())
                    }
                    mEndPos = mWaveformView!!.secondsToPixels(mEndText!!.text.toString().toDouble())
                    updateDisplay()
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    private val mMarkerLeftInset = 0
    private val mMarkerRightInset = 0

    @Synchronized
    fun updateDisplay() {
        if (mIsPlaying) {
            // For a subset player, currentPosition counts from the window start, so
            // mPlayStartOffset converts it back to song time.
            val now = mPlayer!!.currentPosition + mPlayStartOffset
            val frames: Int = mWaveformView!!.millisecsToPixels(now)
            mWaveformView!!.setPlayback(frames)
            tvCurrent.text = FileUtils.longConvertToTime(now.toLong())
            setOffsetGoalNoUpdate(frames - mWidth / 2)
            if (now >= mPlayEndMsec) {
                handlePause()
            }
            Handler().postDelayed(DisplayRunnable(this, 1), 500)
        }
        if (!mTouchDragging) {
            var offsetDelta: Int = 0
            if (mFlingVelocity != 0) {
                // Each call scrolls by velocity/30 and cuts the speed by 80: a speed of 500
                // scrolls 16 pixels and leaves 420. Below 80 in magnitude it stops. Hitting either
                // end of the range also stops the fling.
                offsetDelta = mFlingVelocity / 30
                if (mFlingVelocity > 80) {
                    mFlingVelocity = mFlingVelocity - 80
                } else if (mFlingVelocity < -80) {
                    mFlingVelocity = mFlingVelocity + 80
                } else {
                    mFlingVelocity = 0
                }
                mOffset += offsetDelta
                if (mOffset + mWidth / 2 > mMaxPos) {
                    mOffset = mMaxPos - mWidth / 2
                    mFlingVelocity = 0
                }
                if (mOffset < 0) {
                    mOffset = 0
                    mFlingVelocity = 0
                }
                mOffsetGoal = mOffset
            } else {
                offsetDelta = mOffsetGoal - mOffset
                // Easing moves a tenth of the remaining distance when more than 10 pixels away,
                // and otherwise 1 pixel: a gap of 100 moves 10, then 9 of the remaining 90, and so
                // on.
                if (offsetDelta > 10) offsetDelta = offsetDelta / 10 else if (offsetDelta > 0) offsetDelta = 1 else if (offsetDelta < -10) offsetDelta = offsetDelta / 10 else if (offsetDelta < 0) offsetDelta = -1 else offsetDelta = 0
                mOffset += offsetDelta
            }
        }
        mWaveformView!!.mSelectionStart = mStartPos
        mWaveformView!!.mSelectionEnd = mEndPos
        mWaveformView!!.mOffset = mOffset
        mWaveformView!!.invalidate()
        mStartMarker!!.contentDescription = (resources.getText(R.string.start_marker).toString() + " "
                + formatTime(mStartPos))
        mEndMarker!!.contentDescription = (resources.getText(R.string.end_marker).toString() + " "
                + formatTime(mEndPos))
        // Marker x is its pixel minus the scroll offset: mStartPos 120 with offset 100 puts it at
        // 20. Once it is entirely left of the view it is hidden with alpha 0 and pinned at x 0.
        var startX = mStartPos - mOffset - mMarkerLeftInset
        if (startX + mStartMarker!!.width >= 0) {
            if (!mStartVisible) {
                val alphaTransitionDelay = 0
                mHandler!!.postDelayed(object : Runnable {
                    override fun run() {
                        mStartVisible = true
                        mStartMarker!!.alpha = 1f
                    }
                }, alphaTransitionDelay.toLong())
            }
        } else {
            if (mStartVisible) {
                mStartMarker!!.alpha = 0f
                mStartVisible = false
            }
            startX = 0
        }
        // The end marker's right edge lines up with mEndPos, so its width is subtracted before the
        // same visibility test.
        var endX = mEndPos - mOffset - mEndMarker!!.width + mMarkerRightInset
        if (endX + mEndMarker!!.width >= 0) {
            if (!mEndVisible) {
                val alphaTransitionDelay = 0
                mHandler!!.postDelayed(object : Runnable {
                    override fun run() {
                        mEndVisible = true
                        mEndMarker!!.alpha = 1f
                    }
                }, alphaTransitionDelay.toLong())
            }
        } else {
            if (mEndVisible) {
                mEndMarker!!.alpha = 0f
                mEndVisible = false
            }
            endX = 0
        }
        var params = RelativeLayout.LayoutParams(
                mStartMarker!!.layoutParams
        )
        // The start marker sits mDefaultMargin below the top; the negative right margin keeps its
        // width from being squeezed near the edge.
        params.setMargins(
                startX,
                mDefaultMargin, -mMarkerSize,
                mMarkerSize)
        mStartMarker!!.layoutParams = params
        params = RelativeLayout.LayoutParams(
                mEndMarker!!.layoutParams
        )
        // The end marker sits at the bottom, its top placed at the waveform height minus the
        // marker size and the default margin.
        params.setMargins(
                endX,
                mWaveformView!!.measuredHeight - mMarkerSize - mDefaultMargin, -mMarkerSize,
                -mMarkerSize)
        mEndMarker!!.layoutParams = params
    }

    fun setOffsetGoalStart() {
        setOffsetGoalNoUpdate(mStartPos - mWidth / 2)
        updateDisplay()
    }

    fun setOffsetGoalEnd() {
        setOffsetGoalNoUpdate(mEndPos - mWidth / 2)
        updateDisplay()
    }

    /**
     * Ignored during a touch drag so a drag is not fought by easing. Otherwise the goal is clamped
     * so the view center stays within 0..mMaxPos: with mMaxPos 1000 and width 400, a goal of 900
     * becomes 800.
     */
    fun setOffsetGoalNoUpdate(offset: Int) {
        if (mTouchDragging) {
            return
        }
        mOffsetGoal = offset
        if (mOffsetGoal + mWidth / 2 > mMaxPos) mOffsetGoal = mMaxPos - mWidth / 2
        if (mOffsetGoal < 0) mOffsetGoal = 0
    }

    /**
     * Clamps a pixel to 0..mMaxPos; while no file is loaded that range is just 0.
     */
    fun trap(pos: Int): Int {
        if (pos < 0) {
            return 0
        }
        return if (pos > mMaxPos) {
            mMaxPos
        } else pos
    }

    /**
     * Logs the message and full stack trace, sets RESULT_CANCELED and shows a dialog that cannot
     * be dismissed without pressing OK, which closes the editor.
     */
    fun showFinalAlert(e: Exception, messageResourceId: Int) {
        val title: CharSequence
        val info: CharSequence = resources.getText(messageResourceId)
        Log.e("Ringdroid", "Error: $info")
        val err = ByteArrayOutputStream()
        e.printStackTrace(PrintWriter(err, true))
        Log.e("Ringdroid", err.toString())
        title = resources.getText(R.string.alert_title_failure)
        setResult(RESULT_CANCELED, Intent())
        val alert = AlertDialog.Builder(this@RingdroidEditActivity)
        alert.setTitle(title)
                .setMessage(info)
                .setPositiveButton(R.string.alert_ok_button,
                        FinalAlertOkListener(this)
                )
                .setCancelable(false)
                .show()
    }

    override fun onPause() {
        super.onPause()
        if (mPlayer != null) {
            if (mPlayer!!.isPlaying) {
                handlePause()
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // The zoom level is read before loadGui replaces the views, then restored after 500 ms,
        // once the new layout is measured, along with focus on the start marker.
        val savedZoomLevel = mWaveformView!!.getZoomLevel()

        super.onConfigurationChanged(newConfig)
        loadGui()
        enableZoomButtons()
        val delay = 500
        mHandler!!.postDelayed(object : Runnable {
            override fun run() {
                mStartMarker!!.requestFocus()
                markerFocus(mStartMarker!!)
                mWaveformView!!.setZoomLevel(savedZoomLevel)
                mWaveformView!!.recomputeHeights(mDensity)
                updateDisplay()
            }
        }, delay.toLong())
    }

    /**
     * Stops the 100 ms timer so it does not keep the activity alive, releases the player, and
     * unbinds only if a connection was made, ignoring unbind errors.
     */
    override fun onDestroy() {
        Log.i("Ringdroid", "EditActivity OnDestroy")
        mHandler?.removeCallbacks(mTimerRunnable)
        if (mPlayer != null && mPlayer!!.isPlaying) {
            mPlayer!!.stop()
        }
        mPlayer?.release()
        mPlayer = null
        if (mBound) {
            try {
                unbindService(connection)
            } catch (ignored: Exception) {
            }
        }
        super.onDestroy()
    }

    private inner class ProgressCancelListener(private val activity: RingdroidEditActivity) : DialogInterface.OnCancelListener {
        override fun onCancel(dialog: DialogInterface) {
            mLoadingKeepGoing = false
        }
    }

    /**
     * Updates the dialog at most every 100 ms: a fraction of 0.5 with max 100 sets progress to 50.
     * The return value tells the parser whether to go on, so a cancelled dialog stops the load.
     */
    private inner class LoadCallback internal constructor(private val activity: RingdroidEditActivity) : CheapSoundFile.ProgressListener {
        override fun reportProgress(fractionComplete: Double): Boolean {
            val now = System.currentTimeMillis()
            if (now - mLoadingLastUpdateTime > 100) {
                mProgressDialog.progress = (mProgressDialog.max * fractionComplete).toInt()
                mLoadingLastUpdateTime = now
            }
            return mLoadingKeepGoing
        }
    }

    /**
     * Parses the file without progress, then polls every 100 ms until the dialog is gone; t > 0
     * forces at least one sleep first. It then attaches the waveform on the UI thread, or finishes
     * the activity if loading was cancelled. A failure shows the error message in the info line.
     */
    private inner class LoadWorker(private val activity: RingdroidEditActivity) : Thread() {
        override fun run() {
            var t = 0
            try {
                mSoundFile = CheapSoundFile.create(mFile.absolutePath, null)
                // Wait until the loading dialog has been closed
                while (true) {
                    if (t > 0 && !mProgressDialog.isShowing) {
                        break
                    }
                    try {
                        sleep(100)
                    } catch (ignored: java.lang.Exception) {
                    }
                    t++
                }
                if (mLoadingKeepGoing) {
                    val runnable: Runnable = object : Runnable {
                        override fun run() {
                            if (mSoundFile != null) {
                                mWaveformView!!.setSoundFile(mSoundFile)
                                mWaveformView!!.recomputeHeights(mDensity)
                                mMaxPos = mWaveformView!!.maxPos()
                            }
                            mKeyDown = false
                            updateDisplay()
                        }
                    }
                    this@RingdroidEditActivity.runOnUiThread(runnable)
                } else {
                    this@RingdroidEditActivity.finish()
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                runOnUiThread {
                    mProgressDialog.dismiss()
                    mInfo.text = e.message
                }
                return
            }
        }
    }

    /**
     * Reports 20% up front, parses with progress, and shows the not-MP3 alert if the parser
     * returns null. It finishes the activity if the dialog was closed or cancelled. Otherwise it
     * prepares a MediaPlayer on the whole file; any exception ends the thread.
     */
    private inner class LoadWorkerWithCallback internal constructor(private val activity: RingdroidEditActivity, private val callback: LoadCallback) : Thread() {
        override fun run() {
            try {
                callback.reportProgress((1f / 5f).toDouble())
                mSoundFile = CheapSoundFile.create(mFile.absolutePath, callback)
                if (mSoundFile == null) {
                    runOnUiThread {
                        mProgressDialog.dismiss()
                        showFailureAlert(this@RingdroidEditActivity, resources.getString(R.string.not_mp3))
                    }
                    return
                }
                if (!mProgressDialog.isShowing || !mLoadingKeepGoing) {
                    runOnUiThread { this@RingdroidEditActivity.finish() }
                    return
                }
                mPlayer = MediaPlayer()
                mPlayer!!.setDataSource(mFile.absolutePath)
                mPlayer!!.prepare()
            } catch (e: java.lang.Exception) {
                return
            }
            runOnUiThread(object : Runnable {
                override fun run() {
                    // Dismissing the dialog here is what ends LoadWorker's polling loop.
                    mProgressDialog.dismiss()
                    if (mLoadingKeepGoing) {
                        if (mSoundFile != null) {
                            mWaveformView!!.setSoundFile(mSoundFile)
                            mWaveformView!!.recomputeHeights(mDensity)
                            mMaxPos = mWaveformView!!.maxPos()
                        }
                        mKeyDown = false
                        updateDisplay()
                    } else {
                        this@RingdroidEditActivity.finish()
                    }
                }
            })
        }
    }

    /**
     * Runs off the UI thread: it writes the selected frames to outPath, then inserts a MediaStore
     * row. Every outcome dismisses the progress dialog on the UI thread.
     */
    private inner class SaveWorker(private val activity: RingdroidEditActivity, private val outPath: String?,
                                   private val startFrame: Int, private val endFrame: Int,
                                   private val title: CharSequence?, private val duration: Int) : Thread() {
        private var outFile: File? = null
        override fun run() {
            // Write out the new sound file
            outFile = File(outPath)
            val outDir = outFile!!.parentFile
            if (!outDir.exists()) {
                Log.e("Ringdroid", "Creating directory $outDir")
                outDir.mkdirs()
            }
            try {
                outFile!!.createNewFile()
                // The third argument is a frame count, not an end frame.
                mSoundFile!!.WriteFile(outFile, startFrame, endFrame - startFrame)
            } catch (e: Exception) {
                runOnUiThread {
                    mProgressDialog.dismiss()
                    showFinalAlert(e, R.string.could_not_write_file)
                }
                return
            }
            var savedUri: Uri? = null
            try {
                val values = ContentValues()
                values.put(MediaStore.MediaColumns.DATA, outPath)
                values.put(MediaStore.MediaColumns.TITLE, title.toString())
                values.put(MediaStore.MediaColumns.SIZE, outFile!!.length())
                values.put(MediaStore.Audio.Media.DURATION, duration)
                // The row is flagged as ringtone, notification and alarm but not music, so it can
                // be picked for all three sounds.
                values.put(MediaStore.Audio.Media.IS_RINGTONE, true)
                values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true)
                values.put(MediaStore.Audio.Media.IS_ALARM, true)
                values.put(MediaStore.Audio.Media.IS_MUSIC, false)
                val extension = outPath!!.substring(outPath.lastIndexOf('.'), outPath.length)
                // The extension keeps its dot, and the pattern must match it entirely; any
                // extension other than the three listed is labelled "audio/amr".
                val mimeType = when {
                    (extension.matches(Regex(".m4a"))) -> {
                        "audio/mp4a-latm"
                    }
                    (extension.matches(Regex(".mp3"))) -> {
                        "audio/mp3"
                    }
                    (extension.matches(Regex(".wav"))) -> {
                        "audio/wav"
                    }
                    else ->
                        "audio/amr"
                }
                values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
                // From Android Q the row is inserted as pending and then updated to 0, so other
                // apps only see it once it is complete.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    values.put(MediaStore.Audio.Media.IS_PENDING, 1)
                }
                savedUri = contentResolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values)
                if (savedUri != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    values.clear()
                    values.put(MediaStore.Audio.Media.IS_PENDING, 0)
                    contentResolver.update(savedUri, values, null, null)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                runOnUiThread {
                    mProgressDialog.dismiss()
                    Toasty.info(this@RingdroidEditActivity, e.message.toString()).show()
                }
                return
            }
            try {
                val newFinalSaveUri = savedUri
                runOnUiThread {
                    mProgressDialog.dismiss()
                    val builder = AlertDialog.Builder(this@RingdroidEditActivity)
                    builder.setMessage(getString(R.string.saved_ringtone))
                    builder.setPositiveButton(
                            "ok"
                    ) { _: DialogInterface?, _: Int ->
                        setResult(RESULT_OK, Intent().setData(newFinalSaveUri))
                        finish()
                        Toasty.success(this@RingdroidEditActivity, R.string.saved_ringtone).show()
                    }
                    builder.setCancelable(true)
                    builder.create().show()
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Used by showFinalAlert; closing after any fatal error makes the editor's OK button the only
     * way out.
     */
    private inner class FinalAlertOkListener(private val activity: RingdroidEditActivity) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, whichButton: Int) {
            finish()
        }
    }

    companion object {

        // Shows a failure dialog whose button closes the editor
        @JvmStatic
        fun showFailureAlert(activity: RingdroidEditActivity, message: CharSequence): AlertDialog {
            return AlertDialog.Builder(activity).setTitle(R.string.alert_title_failure).setMessage(message)
                    .setPositiveButton(R.string.alert_ok_button) { _: DialogInterface?, _: Int -> activity.finish() }
                    .setCancelable(false).show()
        }
    }
}

class PlaylistClickListener1(private val activity: RingdroidEditActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
    }
}

private class PlaylistClickListener internal constructor(activity: RingdroidEditActivity, kind: Int) : View.OnClickListener {
    var activity: RingdroidEditActivity
    var kind: Int
    override fun onClick(view: View) {
    }

    init {
        this.activity = activity
        this.kind = kind
    }
}

/**
 * updateDisplay posts this every 500 ms during playback so the cursor keeps moving when no draw
 * happens; kind is stored but not read in run.
 */
internal class DisplayRunnable(activity: RingdroidEditActivity, kind: Int) : Runnable {
    var kind: Int = kind
    var activity: RingdroidEditActivity = activity

    override fun run() {
        activity.updateDisplay()
    }
}

/**
 * IME_NULL is the code for the Enter key, as opposed to a soft-keyboard action. The typed seconds
 * become a start pixel clamped by trap; text that does not parse leaves the start unchanged, but
 * the key is still consumed.
 */
private class StartEditorAction internal constructor(activity: RingdroidEditActivity) : TextView.OnEditorActionListener {
    var activity: RingdroidEditActivity
    override fun onEditorAction(textView: TextView, i: Int, keyEvent: KeyEvent?): Boolean {
        if ((i == EditorInfo.IME_NULL)) {
            try {
                activity.mStartPos = activity.trap(activity.mWaveformView.secondsToPixels(textView.getText().toString().toDouble()))
                activity.updateDisplay()
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            return true
        }
        return false
    }

    init {
        this.activity = activity
    }
}

/**
 * Same as StartEditorAction but sets the end bound; it does not check the value against the start.
 */
private class EndEditorAction internal constructor(activity: RingdroidEditActivity) : TextView.OnEditorActionListener {
    var activity: RingdroidEditActivity
    override fun onEditorAction(textView: TextView, i: Int, keyEvent: KeyEvent?): Boolean {
        if ((i == EditorInfo.IME_NULL)) {
            try {
                activity.mEndPos = activity.trap(activity.mWaveformView.secondsToPixels(textView.getText().toString().toDouble()))
                activity.updateDisplay()
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            return true
        }
        return false
    }

    init {
        this.activity = activity
    }
}
