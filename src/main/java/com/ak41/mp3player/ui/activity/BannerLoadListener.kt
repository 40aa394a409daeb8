/*
 * Reports a banner ad's load result through two separate callbacks.
 */
package com.ak41.mp3player.ui.activity

/** Told by AdaptiveBannerAdListener whether the banner loaded. */
interface BannerLoadListener {
    fun onBannerLoaded()
    fun onBannerFailed()
}
