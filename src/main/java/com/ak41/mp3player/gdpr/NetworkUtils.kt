/*
 * Checks real internet reachability by opening a TCP connection to host on port, off the main
 * thread, and reports the result on the UI thread. host and port are mutable and shared, so
 * changing them affects every later check.
 */
package com.ak41.mp3player.gdpr

import android.app.Activity
import java.net.InetSocketAddress
import java.net.Socket

/**
 * Tells whether the internet can really be reached, not only whether a network is up.
 */
object NetworkUtils {
    /** A public DNS server: reaching it means the device is online. */
    var host = "8.8.8.8"
    var port = 53

    /**
     * Opens a socket to [host] on a worker thread within [timeoutMs] and calls [onOnline] or
     * [onOffline] (with the failure) on the activity's main thread.
     */
    @JvmStatic
    fun hasInternetAccessCheck(
        activity: Activity,
        timeoutMs: Int,
        onOnline: () -> Unit,
        onOffline: (Exception) -> Unit
    ) {
        Thread {
            try {
                // use closes the socket whether or not connect succeeds; a timeoutMs of 0 waits
                // without limit.
                Socket().use { it.connect(InetSocketAddress(host, port), timeoutMs) }
                activity.runOnUiThread { onOnline() }
            } catch (e: Exception) {
                activity.runOnUiThread { onOffline(e) }
            }
        }.start()
    }
}
