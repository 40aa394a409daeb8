// Stand-in for Google Mobile Ads (com.google.android.gms.ads.LoadAdError).
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }

    /** The answer every load gets here: there is no ad service, so no ad is served. */
    static LoadAdError noFill() {
        // The real SDK reports this case with the message "No fill.", not this text.
        return new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No ad service: no ad to show", "com.google.android.gms.ads");
    }

    /** Loads answer later on the main thread, as the real SDK does, so listeners set after loadAd still hear it. */
    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
