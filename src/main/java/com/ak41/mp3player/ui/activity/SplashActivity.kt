/*
 * Routes app start-up: after an internet check and, when online, gathering ad consent, it opens
 * either the permission screen or the main screen and then finishes itself. onCreate first
 * advances a launch counter in the rating preferences and then calls
 * NetworkUtils.hasInternetAccessCheck. Every outcome (consent given, consent refused, or the
 * no-network path) ends in checkPermission through the local startApp.
 */
package com.ak41.mp3player.ui.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.ActivityOptions
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.core.content.ContextCompat
import com.ak41.mp3player.gdpr.GoogleMobileAdsConsentManager
import com.ak41.mp3player.gdpr.NetworkUtils
import com.ak41.mp3player.ui.activity.permission.PermissionActivity
import com.melrovik.ratedialog.utils.RatePreferenceUtils

@SuppressLint("CustomSplashScreen")
open class SplashActivity : Activity() {


    /**
     * Checks READ_MEDIA_AUDIO on Android 13 and later and WRITE_EXTERNAL_STORAGE below that; a
     * missing permission opens PermissionActivity, otherwise MainActivity opens with a scene
     * transition.
     */
    fun checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.READ_MEDIA_AUDIO
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                startActivity(
                    Intent(this, PermissionActivity::class.java)
                )
            }else{
                startActivity(
                    Intent(this, MainActivity::class.java),
                    ActivityOptions.makeSceneTransitionAnimation(this).toBundle()
                )
            }
        } else if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            startActivity(
                Intent(this, PermissionActivity::class.java)
            )
        } else {
            startActivity(
                Intent(this, MainActivity::class.java),
                ActivityOptions.makeSceneTransitionAnimation(this).toBundle()
            )
        }
        // Reached on every branch, so the splash never stays on the back stack.
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the bar is black from the first frame.
        window.navigationBarColor = android.graphics.Color.BLACK
        super.onCreate(savedInstanceState)

        // The counter advances only when PREF_3_4_STAR is set, for example 2 becomes 3 and is
        // written back.
        var count = RatePreferenceUtils.getInstance(this).mPref.getInt("PREF_TIME_COUNT_START_APP", 0)
        if (RatePreferenceUtils.getInstance(this).mPref.getBoolean("PREF_3_4_STAR", false)) {
            count+=1
            val editor = RatePreferenceUtils.getInstance(this).mPref.edit()
            editor.putInt("PREF_TIME_COUNT_START_APP", count)
            editor.apply()
        }
        //GDPR Start
        fun startApp() {
            checkPermission()
        }

        // The first lambda runs when the check succeeds and first gathers consent; the second runs
        // otherwise and starts the app at once.
        NetworkUtils.hasInternetAccessCheck(
            this,
            1500,
            {
                //GDPR Implement
                GoogleMobileAdsConsentManager
                    .getInstance(this@SplashActivity)
                    .gatherConsent(
                        this@SplashActivity,
                        {
                            // Both consent outcomes go on to the same start-up; only the log
                            // message differs.
                            startApp()
                            Log.e("hnv123", "onCreate: enable" )
                            null
                        },
                        {
                            startApp()
                            Log.e("hnv123", "onCreate: disable" )
                            null
                        }
                    )
                null
            },
            { _ ->
                startApp()
                null
            }
        )
    }

    override fun onResume() {
        super.onResume()
    }
}
