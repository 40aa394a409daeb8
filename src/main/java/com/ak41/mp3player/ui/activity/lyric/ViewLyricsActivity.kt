/*
 * Shows lyrics for the song passed in the "song_share" extra and runs a small player bar linked to
 * the music service. After a 1.5 s timer, updateLyrics reads lyrics through MusicUtils on a
 * background AsyncTask. If none come back, ViewLyricsActivityRunnable checks the local lyrics
 * database and, failing that, calls findLyricOnline. A successful online result goes to
 * setLyricGGFinderHTML, which saves it to the file or the LYRICS table. The service is bound in
 * onResume and unbound in onDestroy, and on connect it is handed this screen's views. A sticky
 * LyricEvent, received between onStart and onStop, restarts the lookup.
 */
package com.ak41.mp3player.ui.activity.lyric

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.IBinder
import android.text.Html
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import android.widget.Toast


import com.ak41.mp3player.R
import com.ak41.mp3player.base.BaseActivity2
import com.ak41.mp3player.bus.LyricEvent
import com.ak41.mp3player.bus.ResetActivity
import com.ak41.mp3player.data.model.Lyrics
import com.ak41.mp3player.data.model.Song
import com.ak41.mp3player.database.LyricsDao
import com.ak41.mp3player.database.LyricsHelper
import com.ak41.mp3player.database.SongListDao
import com.ak41.mp3player.database.SongListSqliteHelper
import com.ak41.mp3player.listener.OnFindLyricListener
import com.ak41.mp3player.service.MusicPlayerService
import com.ak41.mp3player.ui.activity.PlayerActivity
import com.ak41.mp3player.utils.AdaptiveBanner
import com.ak41.mp3player.utils.GGFindLyrics
import com.ak41.mp3player.utils.MusicUtils
import com.ak41.mp3player.utils.TagUtils
import com.ak41.mp3player.utils.Ut

import es.dmoral.toasty.Toasty

import java.io.File
import java.net.URLEncoder

import kotlinx.android.synthetic.main.activity_view_lyrics.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ViewLyricsActivity : BaseActivity2() {
    /**
     * Stays null until the first onServiceConnected; mBound records whether unbindService may be
     * called in onDestroy.
     */
    var musicPlayerService: MusicPlayerService? = null
    var mBound = false
    var mSong: Song? = null
    /**
     * Kept so that a new lookup can cancel the task started by the previous one.
     */
    var updateLyricsAsyncTask: AsyncTask<*, *, *>? = null

    lateinit var lyricDao: LyricsDao
    /**
     * Holds the pending 1.5 s delay. Each updateLyrics call cancels and replaces it, so several
     * calls close together end in a single lookup.
     */
    var timmer: CountDownTimer? = null

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            val binder = service as MusicPlayerService.MusicServiceBinder
            musicPlayerService = binder.service
            mBound = true
            val mServiceService = musicPlayerService

            if (mServiceService != null) {
                // The service receives references to this layout's views and updates title, play
                // button and progress through them from then on.
                mServiceService.viewPlayerViewLyrics = findViewById(R.id.viewPlayer_viewLyrics)
                mServiceService.tv_artist_viewLyric = findViewById(R.id.tv_artist_viewLyric)
                mServiceService.tv_name_viewLyric = findViewById(R.id.tv_title_viewLyric)
                mServiceService.btn_play_pause_viewLyric = findViewById(R.id.img_play_viewLyric)
                mServiceService.imv_favorite_viewLyric = findViewById(R.id.btnLoveSong)
                mServiceService.progress_viewLyric = findViewById(R.id.progress_viewLyric)
                if (musicPlayerService != null) {
                    if (musicPlayerService!!.viewPlayerViewLyrics != null) {
                        // With an empty list, title and artist are skipped, because indexing
                        // lstAudio at songPos would fail.
                        if (!musicPlayerService!!.lstAudio.isEmpty()) {
                            musicPlayerService!!.tv_name_viewLyric.text =
                                musicPlayerService!!.lstAudio[musicPlayerService!!.songPos].title
                            musicPlayerService!!.tv_artist_viewLyric.text =
                                musicPlayerService!!.lstAudio[musicPlayerService!!.songPos].artist
                            if (!musicPlayerService!!.checkLoveSong()) musicPlayerService!!.imv_favorite_viewLyric.setImageResource(
                                R.drawable.ic_favorite_playlist_normal
                            ) else musicPlayerService!!.imv_favorite_viewLyric.setImageResource(
                                R.drawable.ic_favorite_on_playlist
                            )
                        }
                        // The bar is visible only when the service has a player and
                        // isServiceRunning is set; in every other case it is hidden.
                        if (musicPlayerService!!.player != null) {
                            if (MusicPlayerService.isServiceRunning) {
                                musicPlayerService!!.viewPlayerViewLyrics.visibility = View.VISIBLE
                                if (musicPlayerService!!.isPlay) {
                                    musicPlayerService!!.btn_play_pause_viewLyric.setImageResource(R.drawable.ic_pause_playlist)
                                    // Runs the service's progress runnable once now, sets the
                                    // bar's maximum to the track duration, then posts the runnable
                                    // again on the progress view after mInterval ms.
                                    musicPlayerService!!.mProgressRunnerViewLyric.run()
                                    musicPlayerService!!.progress_viewLyric.max =
                                        musicPlayerService!!.player.getDuration().toFloat()
                                    musicPlayerService!!.progress_viewLyric.postDelayed(
                                        musicPlayerService!!.mProgressRunnerViewLyric,
                                        musicPlayerService!!.mInterval
                                    )
                                } else musicPlayerService!!.btn_play_pause_viewLyric.setImageResource(
                                    R.drawable.ic_play_playlist
                                )
                            } else musicPlayerService!!.viewPlayerViewLyrics.visibility = View.GONE
                        } else musicPlayerService!!.viewPlayerViewLyrics.visibility = View.GONE
                    }
                }
            }
        }

        override fun onServiceDisconnected(name: ComponentName) {
            // Only clears the flag; musicPlayerService keeps its last reference.
            mBound = false
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Android requires window features to be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val attributes = window.attributes
        // On API 28 and above, the layout may extend into the display cutout on the short edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
        setContentView(R.layout.activity_view_lyrics)
        mSong = intent.getParcelableExtra("song_share")
        mTitle.text = mSong?.title
        mArtist.text = mSong?.artist
        val lyricsHelper = LyricsHelper(this)
        lyricDao = LyricsDao(lyricsHelper)
        // The lookup is only scheduled here; the real work runs after the timer, by which point
        // the listeners below have been set.
        updateLyrics()
        if (AdaptiveBanner.adsUtils == null) AdaptiveBanner.adsUtils = AdaptiveBanner()
        AdaptiveBanner.adsUtils?.initBannerAds(this, adViewContainer)
        buttonBack.setOnClickListener { v: View? -> onBackPressed() }
        tvFindAnotherLyric.setOnClickListener {
            val connectivityManager =
                getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // True if either the mobile or the Wi-Fi network reports CONNECTED. A missing
            // NetworkInfo makes the safe-call yield null, which counts as not connected.
            val hasInternet =
                connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)?.state == NetworkInfo.State.CONNECTED ||
                    connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)?.state == NetworkInfo.State.CONNECTED
            if (!hasInternet) {
                Toast.makeText(this, getString(R.string.no_internet), Toast.LENGTH_SHORT).show()
            } else {
                // Passing true means a failed search also opens the browser screen.
                findLyricOnline(true)
            }
        }
        tvFindLyricBrowser.setOnClickListener {
            val connectivityManager =
                getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val hasInternet =
                connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)?.state == NetworkInfo.State.CONNECTED ||
                    connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)?.state == NetworkInfo.State.CONNECTED
            if (!hasInternet) {
                Toast.makeText(this, getString(R.string.no_internet), Toast.LENGTH_SHORT).show()
            } else {
                Ut.hideKeyboard(this)
                // An empty search box is filled with the song title, so the query always has text.
                if (TextUtils.isEmpty(mEdtSearchLyrics.text)) mEdtSearchLyrics.setText(mSong?.title)
                // For the text "Hello World", URLEncoder gives "Hello+World", so the URL ends in
                // "q=lyric+Hello+World".
                val urlLyric =
                    "https://www.google.com/search?q=" + "lyric" + "+" + URLEncoder.encode(
                        mEdtSearchLyrics.text.toString(),
                        "UTF-8"
                    )
                llGettingLyrics.visibility = View.GONE
                Log.e("findLyricFromBrowser", "x")
                startActivity(
                    Intent(this, BrowserLyricActivity::class.java).putExtra(
                        "URL_LYRIC",
                        urlLyric
                    ).putExtra("SONG", mSong)
                )
            }
        }
        // The keyboard's Done action starts an online search and returns true to consume the
        // event; other actions return false and go on to default handling.
        mEdtSearchLyrics.setOnEditorActionListener { _: TextView?, actionId: Int, _: KeyEvent? ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                findLyricOnline(true)
                return@setOnEditorActionListener true
            }
            false
        }
        // API 24 and above use the flagged overload; older versions use the one-argument form. The
        // <u> tag underlines the link text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tvFindLyricBrowser.text =
                Html.fromHtml("<u>" + getString(R.string.find_on_gg) + "</u>", Html.FROM_HTML_MODE_COMPACT)
        } else {
            @Suppress("DEPRECATION")
            tvFindLyricBrowser.text =
                Html.fromHtml("<u>" + getString(R.string.find_on_gg) + "</u>")
        }
        img_play_viewLyric.setOnClickListener {
            val intent = Intent(this, MusicPlayerService::class.java)
            // Asks the service to toggle play and pause.
            intent.action = "com.xturn.mp3equalizer.ACTION.PLAYPAUSE"
            intent.putExtra("need_foreground_service", false)
            // A plain startService is tried first with the extra set to false. If it throws, as
            // background starts can on Android 8 and above, the request is sent again through
            // startForegroundService with the extra set to true.
            try {
                startService(intent)
                Log.e("ttt", "start background service")
            } catch (e: Exception) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    intent.putExtra("need_foreground_service", true)
                    startForegroundService(intent)
                    Log.e("ttt", "start foreground service")
                } else {
                    startService(intent)
                }
            }
        }
        // Toggles whether the service's current song is a favorite. This uses musicPlayerService
        // with !!, so the service must already be bound when the button is tapped.
        btnLoveSong.setOnClickListener {
            val songListSqliteHelper =
                SongListSqliteHelper(this, "DEFAULT_FAVORITE")
            val listSongDao = SongListDao(songListSqliteHelper)
            if (musicPlayerService!!.checkLoveSong()) {
                btnLoveSong.setImageResource(R.drawable.ic_favorite_playlist_normal)
                listSongDao.deleteFavoriteSong(musicPlayerService!!.curentSong)
            } else {
                btnLoveSong.setImageResource(R.drawable.ic_favorite_on_playlist)
                val valCheck =
                    listSongDao.insertFavoriteSong(musicPlayerService!!.curentSong)
                // A -1 result from the insert is reported to the user as the song already being in
                // the list.
                if (valCheck != -1L) Toasty.success(
                    this,
                    getString(R.string.add_to_love_song_done)
                ).show() else Toasty.warning(this, getString(R.string.song_exist)).show()
            }
            // The event is posted sticky, so PlayerActivity receives it even if it subscribes
            // later. The service then reloads its favorite state.
            EventBus.getDefault().postSticky(ResetActivity(true, "PlayerActivity"))
            musicPlayerService!!.refreshLoveSong()
        }
        viewPlayer_viewLyrics.setOnClickListener {
            val intent = Intent(this, PlayerActivity::class.java)
            // NEW_TASK is added to the intent that opens the full player screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unbinds only after a connection was made, and ignores any exception unbindService
        // throws.
        if (mBound) try {
            unbindService(connection)
        } catch (e: Exception) {
        }
    }

    override fun onResume() {
        super.onResume()
        val intent = Intent(this, MusicPlayerService::class.java)
        // BIND_AUTO_CREATE creates the service if it is not running, so the player bar can be
        // filled on every resume.
        bindService(intent, connection, BIND_AUTO_CREATE)
    }

    /**
     * Searches online using the text in the search box. Callers pass true for user actions, so a
     * failure also opens the browser; the database fallback passes false.
     */
    fun findLyricOnline(isOpenBrowser: Boolean) {
        val name = mEdtSearchLyrics.text.toString()
        // A blank or whitespace-only name shows a prompt and starts no search.
        if (name.trim().length == 0) {
            Toasty.info(this, getString(R.string.input_name)).show()
        } else {
            Ut.hideKeyboard(this)
            // Hides the result and error panels and shows the loading panel while the search runs.
            llCannotGetLyrics.visibility = View.GONE
            mScroll.visibility = View.GONE
            llGettingLyrics.visibility = View.VISIBLE
            val ggFindLyrics = GGFindLyrics(this)
            ggFindLyrics.findLyrics(name, object : OnFindLyricListener {
                override fun onSuccess(lyric: String) {
                    // On success the box is cleared and the returned HTML lyric is passed to
                    // setLyricGGFinderHTML for display and saving.
                    mEdtSearchLyrics.setText("")
                    setLyricGGFinderHTML(lyric)
                    Log.e("findLyricOnline", "Success")
                }

                override fun onFailed() {
                    // On failure the service's lyrics are cleared, the error panel is shown and an
                    // empty search box is refilled with the song title.
                    musicPlayerService?.lyrics = null
                    llGettingLyrics.visibility = View.GONE
                    if (TextUtils.isEmpty(mEdtSearchLyrics.text)) mEdtSearchLyrics.setText(
                        mSong?.title
                    )
                    llCannotGetLyrics.visibility = View.VISIBLE
                    Log.e("findLyricOnline", "Failed")
                    val url = "https://www.google.com/search?q="

                    val extra = "lyric" + "+" + URLEncoder.encode(name, "UTF-8")
                    // The browser search uses the same "lyric+" query as the browser button, built
                    // from the typed name.
                    if (isOpenBrowser) startActivity(
                        Intent(
                            this@ViewLyricsActivity,
                            BrowserLyricActivity::class.java
                        ).putExtra("URL_LYRIC", url + extra).putExtra("SONG", mSong)
                    )
                }
            })
        }
    }

    override fun onStart() {
        super.onStart()
        // Registering delivers any stored sticky LyricEvent at once. That call to updateLyrics
        // cancels the timer started in onCreate.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * @param lyric the lyric string that google has returned
     */
    fun setLyricGGFinderHTML(lyric: String?) {
        // Any non-null result clears the lyrics held by the service.
        if (lyric != null) {
            musicPlayerService?.lyrics = null
        }
        // A null or empty lyric shows the error panel instead of the text.
        if (TextUtils.isEmpty(lyric)) {
            Log.e("GGSEARCH", "false")
            llCannotGetLyrics.visibility = View.VISIBLE
            llGettingLyrics.visibility = View.GONE
            mScroll.visibility = View.GONE
        } else {
            Log.e("GGSEARCH", "true")
            llGettingLyrics.visibility = View.GONE
            mScroll.smoothScrollTo(0, 0)
            llCannotGetLyrics.visibility = View.GONE
            mScroll.visibility = View.VISIBLE
            if (lyric != null) {
                val songName = mSong?.title
                val pathSong = mSong?.mSongPath
                val songFile = File(mSong?.mSongPath)
                // TagUtils.compressLyric is tried first with the song file. Only when it returns
                // false is the lyric saved as a row in the LYRICS table.
                if (!TagUtils.compressLyric(songFile, lyric, true)) {
                    val sqLiteDatabase = lyricDao.database as LyricsHelper
                    lyricDao.sqLiteDatabase = sqLiteDatabase.writableDatabase
                    val values = ContentValues()
                    values.put("NAME_SONG", songName)
                    values.put("PATH_SONG", pathSong)
                    values.put("LYRIC_SONG", lyric)
                    // Type 0 is the value ViewLyricsActivityRunnable renders through
                    // Html.fromHtml.
                    values.put("TYPE_LYRIC", 0)
                    val i =
                        lyricDao.sqLiteDatabase?.insert("LYRICS", null, values)
                    val check = i != -1L
                    // Logs whether the insert succeeded and how many rows getAllLyric now returns.
                    Log.e(
                        "Size",
                        check.toString() + "" + lyricDao.getAllLyric().size
                    )
                }
            }
        }
        // This runs after both branches, so the lyric text view is always set from the lyric
        // argument.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mTxtLyrics.text = Html.fromHtml(lyric, Html.FROM_HTML_MODE_COMPACT)
        } else {
            @Suppress("DEPRECATION")
            mTxtLyrics.text = Html.fromHtml(lyric)
        }
    }

    @SuppressLint("StaticFieldLeak")
    fun updateLyrics() {
        // Resets the screen to its loading state and puts the song title in the search box, ready
        // for an online fallback.
        llCannotGetLyrics.visibility = View.GONE
        llGettingLyrics.visibility = View.VISIBLE
        mScroll.visibility = View.GONE
        mEdtSearchLyrics.setText(mSong?.title)
        if (timmer != null && timmer != null) {
            timmer?.cancel()
        }
        // The 500 ms ticks do nothing; only onFinish, after 1500 ms, starts the work.
        timmer = object : CountDownTimer(1500, 500) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                // cancel(false) lets a task that is already running finish its background work but
                // marks it as cancelled.
                if (updateLyricsAsyncTask != null) updateLyricsAsyncTask?.cancel(false)
                updateLyricsAsyncTask = @SuppressLint("StaticFieldLeak")
                object : AsyncTask<Void?, Void?, Lyrics?>() {
                    // Without a song the result is null, which takes the database and online
                    // fallback path posted to the UI thread. Found lyrics are parsed, their text
                    // is stored on the service, and the screen closes.
                    override fun doInBackground(vararg params: Void?): Lyrics? {
                        var lyric: Lyrics? = null
                        val rawLyrics: String?
                        val pair =
                            if (mSong != null) MusicUtils.getLyrics(mSong!!) else null
                        rawLyrics = pair
                        if (TextUtils.isEmpty(rawLyrics)) {
                            musicPlayerService?.lyrics = null
                            runOnUiThread(ViewLyricsActivityRunnable(this@ViewLyricsActivity, 0))
                        } else {
                            val carLyrics =
                                mSong
                            lyric = Lyrics.parse(rawLyrics!!)
                            musicPlayerService?.lyrics = lyric?.text
                            runOnUiThread { finish() }
                        }
                        return lyric
                    }
                }.execute()
            }
        }
        timmer?.start()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LyricEvent) {
        updateLyrics()
    }
}
