/*
 * Ties a banner's load result to its container's visibility and, when one is given, reports the
 * result to a BannerLoadListener.
 */
package com.ak41.mp3player.utils;

import android.view.View;
import android.view.ViewGroup;

import com.ak41.mp3player.ui.activity.BannerLoadListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/** Shows the banner's container once the banner loads and tells the listener either way. */
public class AdaptiveBannerAdListener extends AdListener {
    /**
     * May be null. Each callback checks it before use.
     */
    private final BannerLoadListener listener;
    private final ViewGroup container;

    public AdaptiveBannerAdListener(BannerLoadListener listener, ViewGroup container) {
        this.listener = listener;
        this.container = container;
    }

    @Override
    public void onAdLoaded() {
        container.setVisibility(View.VISIBLE);
        if (listener != null) listener.onBannerLoaded();
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        // Also hides a container that an earlier banner had shown.
        container.setVisibility(View.GONE);
        if (listener != null) listener.onBannerFailed();
    }
}
