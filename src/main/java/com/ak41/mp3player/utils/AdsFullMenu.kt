/*
 * Runs the callback directly for a pro user. Otherwise it runs the callback through the shared
 * interstitial step, which calls it itself whether or not an ad shows.
 */
package com.ak41.mp3player.utils

import android.app.Activity
import com.ak41.mp3player.ui.activity.FullMenuAdCallback

/** The drawer's full-screen ad step, over InterstitialAds; the callback always runs. */
class AdsFullMenu {
    fun showInterstitial(activity: Activity, callback: FullMenuAdCallback) {
        // Only this class's own flag is checked here. InterstitialAds separately checks its own
        // flag and the stored config.
        if (purchasedPro) {
            callback.adCallback()
        } else {
            InterstitialAds.instance.showInterstitial(activity) { callback.adCallback() }
        }
    }

    companion object {
        @JvmField
        var purchasedPro = false

        @JvmStatic
        var instance: AdsFullMenu? = AdsFullMenu()
    }
}
