/*
 * Puts a loaded native ad's headline into the given container and shows it.
 */
package com.ak41.mp3player.ui.activity

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.gms.ads.nativead.NativeAd

/** Shows the exit dialog's native ad in its container once it loads. */
class NativeAdLoadedListener(private val activity: MainActivity, private val adContainer: FrameLayout) :
    NativeAd.OnNativeAdLoadedListener {
    override fun onNativeAdLoaded(nativeAd: NativeAd) {
        // An ad that arrives after the activity is destroyed is released rather than shown.
        if (activity.isDestroyed) {
            nativeAd.destroy()
            return
        }
        val headline = TextView(activity)
        headline.text = nativeAd.headline
        // Clearing first means a second load replaces the headline rather than adding another.
        adContainer.removeAllViews()
        adContainer.addView(headline)
        adContainer.visibility = View.VISIBLE
    }
}
