/*
 * Holds at most one loaded interstitial in a lazily created singleton. showInterstitial takes the
 * held ad out before showing it, so a second call while the ad is up finds none and runs its
 * callback at once. After the ad is closed, or whenever no ad was ready, load asks for the next
 * one. Each load callback overwrites the held ad, so the latest answer wins.
 */
package com.ak41.mp3player.utils

import android.app.Activity
import android.content.Context
import com.ak41.mp3player.R
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.simplemobiletools.commons.helpers.BaseConfig

/**
 * The app's one full-screen ad. showInterstitial shows a loaded ad and runs the callback when it
 * closes; with no ad loaded, or for a pro user, the callback runs at once.
 */
class InterstitialAds private constructor() {
    private var interstitialAd: InterstitialAd? = null

    fun showInterstitial(activity: Activity, callback: () -> Unit) {
        val ad = interstitialAd
        // The first call ever holds no ad. Its callback runs at once and loading starts, so ads
        // appear only on later calls.
        if (ad == null || isPro(activity)) {
            callback()
            load(activity)
            return
        }
        // Cleared before showing, so the same ad object is never shown twice.
        interstitialAd = null
        ad.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                callback()
                // The next ad is requested only after this one is dismissed, so at most one is
                // shown at a time.
                load(activity)
            }

            override fun onAdFailedToShowFullScreenContent(error: AdError) {
                // No new load starts here. The next showInterstitial finds no ad and starts one
                // then.
                callback()
            }
        }
        ad.show(activity)
    }

    private fun load(context: Context) {
        // Pro users never send a request, so for them interstitialAd stays as it was.
        if (isPro(context)) return
        InterstitialAd.load(
            context, context.getString(R.string.ads_interstitial), AdRequest.Builder().build(),
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: InterstitialAd) {
                    interstitialAd = ad
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    // A failed load also drops any ad held from an earlier load.
                    interstitialAd = null
                }
            })
    }

    /**
     * The in-memory flag is read first, so pro takes effect before the stored config is read
     * again.
     */
    private fun isPro(context: Context) = purchasedPro || BaseConfig.newInstance(context).isPro

    companion object {
        /** Set by PremiumActivity once pro is bought, before the stored flag is read again. */
        @JvmField
        var purchasedPro = false

        @JvmStatic
        val instance: InterstitialAds by lazy { InterstitialAds() }
    }
}
