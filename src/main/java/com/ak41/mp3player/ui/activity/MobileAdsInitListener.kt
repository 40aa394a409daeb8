/*
 * Receives the ads SDK's initialization-complete callback and writes a debug log line.
 */
package com.ak41.mp3player.ui.activity

import android.util.Log
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

/** MobileAds.initialize's callback in MainActivity; the ads load on their own afterwards. */
class MobileAdsInitListener : OnInitializationCompleteListener {
    override fun onInitializationComplete(status: InitializationStatus) {
        // Logs under tag MobileAds at debug level, whatever status reports.
        Log.d("MobileAds", "initialized")
    }
}
