// Stand-in for Google Mobile Ads (com.google.android.gms.ads.nativead.NativeAd). No native ad is
// ever loaded here, so no instance reaches the app.
package com.google.android.gms.ads.nativead;

public abstract class NativeAd {
    public abstract String getHeadline();

    public abstract void destroy();

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
