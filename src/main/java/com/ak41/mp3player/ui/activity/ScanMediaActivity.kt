/*
 * Lets the user pick a minimum track length, then scans the device's audio through TrackLoader and
 * shows how many songs were found. The chosen length is kept in timeScan (seconds) and in timeS
 * (its label); onCreate sets both from preferences and the radio group updates them. btnContinue
 * reads them to build a duration filter and starts loading on a new thread. When loading reports
 * back through the SongListenner callback, the scan is marked done, the length is saved, a sticky
 * RefreshListSong event is posted and the result views appear in two timed steps; after that the
 * same button shows an interstitial and closes the screen.
 */
package com.ak41.mp3player.ui.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.provider.MediaStore
import android.text.Html
import android.text.Spanned
import android.view.View
import android.view.Window
import android.view.animation.AnimationUtils
import com.ak41.mp3player.R
import com.ak41.mp3player.base.BaseActivity2
import com.ak41.mp3player.bus.RefreshListSong
import com.ak41.mp3player.data.loader.TrackLoader
import com.ak41.mp3player.data.model.Song
import com.ak41.mp3player.ui.fragment.tab_main.song.SongListenner
import com.ak41.mp3player.utils.AdaptiveBanner
import com.ak41.mp3player.utils.InterstitialAds
import com.ak41.mp3player.utils.PreferenceUtils
import com.simplemobiletools.commons.extensions.setSafeOnClickListener
import java.util.ArrayList
import kotlinx.android.synthetic.main.activity_scan_media.*
import org.greenrobot.eventbus.EventBus

class ScanMediaActivity : BaseActivity2() , SongListenner {



    /**
     * Created on the first Continue press and held so the thread started there can reach it.
     */
    private var trackLoader : TrackLoader? = null
    /**
     * Switches btnContinue from starting a scan to closing the screen; only
     * onAudioLoadedSuccessful sets it.
     */
    private var isScanDone = false

    /**
     * Minimum duration in seconds: 30, 60 or 90 from the matching buttons, 2 from radioButton6.
     */
    private var timeScan :Long = 0

    private var listSong = ArrayList<Song>()
    /**
     * Label for the chosen duration; when it is empty the result text reports that everything was
     * scanned.
     */
    private var timeS = ""


    override fun onAudioLoadedSuccessful(list: ArrayList<Song>?) {
        isScanDone = true
        // Sticky, so a subscriber that registers later still receives the refresh.
        EventBus.getDefault().postSticky(RefreshListSong(true));
        val editor = PreferenceUtils.getInstance(this).mPref.edit()
        // Saves the threshold used for this scan, in seconds, under key_scan.
        editor.putLong("key_scan", timeScan)
        editor.apply()
        // Each pause holds the calling thread before the next UI step is posted, so the result
        // shows about 1 s after loading and the ignore note about 1.2 s after that.
        Thread.sleep(1000)
        runOnUiThread {
            img_loading.animation = null
            img_loading.visibility = View.GONE
            ic_scan.visibility = View.GONE

            view_result.visibility = View.VISIBLE
            btnContinue.text = getString(R.string.done)
            // The count is wrapped in a red font tag for Html.fromHtml; a null list prints as
            // "null".
            val songCount = "<font color='red'>" + list?.size + "</font> "+ getString(R.string.song_scanned)
            val finalSignedCountText: Spanned = Html.fromHtml(songCount)

            txtSignCount.text = finalSignedCountText
            radioGroup.visibility = View.GONE
        }
        Thread.sleep(1200)
        runOnUiThread {
            view_ignore.visibility = View.VISIBLE
            if (timeS == ""){
                txt_ignore.text = getString(R.string.scann_all)
            }else{
                txt_ignore.text = getString(R.string.ignored_less_than)+" "+timeS
            }
        }
    }


    @SuppressLint("NewApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scan_media)
        // Any stored value other than 30, 60 or 90 falls to the last branch and checks
        // radioButton6.
        timeScan = PreferenceUtils.getInstance(this).getLong().toLong()

        if (timeScan == 30L){
            radioButton3.isChecked = true
            timeS = getString(R.string._30s)
        }else if (timeScan == 60L){
            radioButton4.isChecked = true
            timeS = getString(R.string._60s)
        }else if (timeScan == 90L){
            radioButton5.isChecked= true
            timeS = getString(R.string._90s)
        }else{
            radioButton6.isChecked = true
            timeS = ""

        }

        // The banner helper lives in a shared field and is created only when none exists yet.
        if (AdaptiveBanner.adsUtils == null) {
            AdaptiveBanner.adsUtils = AdaptiveBanner()
        }
        AdaptiveBanner.adsUtils?.initBannerAds(this, banner_container)

        ivBack.setSafeOnClickListener {
            finish()
        }

        btnContinue.setOnClickListener {
            if (!isScanDone) {
                img_loading.startAnimation(AnimationUtils.loadAnimation(this, R.anim.rotation))
                btnContinue.text = getString(R.string.scanning)
                trackLoader =  TrackLoader(this,this)
                // MediaStore durations are in milliseconds, so 60 s becomes " AND duration >
                // 60000", which is appended to the loader's query.
                trackLoader?.filterSkipDuration = " AND " + MediaStore.Audio.Media.DURATION + " > " + (1000 * (timeScan));
                // Loading runs off the main thread, and its result arrives through
                // onAudioLoadedSuccessful.
                Thread(Runnable
                {
                    trackLoader?.loadInBackground()
                }).start()
            }else{
                InterstitialAds.instance.showInterstitial(this) {}
                finish()
            }
        }


        radioGroup.setOnCheckedChangeListener { group, _ ->
            when (group.checkedRadioButtonId) {
                R.id.radioButton3 -> {
                        timeScan = 30
                        timeS = getString(R.string._30s)

                }
                R.id.radioButton4 -> {
                        timeScan = 60
                        timeS = getString(R.string._60s)
                }
                R.id.radioButton5 -> {
                    timeScan = 90
                    timeS = getString(R.string._90s)
                }
                R.id.radioButton6 -> {
                    // 2 seconds, so the filter still drops clips of 2000 ms or less.
                    timeScan = 2
                    timeS = ""
                }
            }
        }
    }

}
