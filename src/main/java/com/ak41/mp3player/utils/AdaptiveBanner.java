/*
 * Builds a banner ad sized to the screen width and puts it in a given container. The container
 * stays hidden until AdaptiveBannerAdListener reports the load. Pro status, from either the
 * in-memory flag or the stored config, hides the container and skips the request.
 */
package com.ak41.mp3player.utils;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.ak41.mp3player.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.simplemobiletools.commons.helpers.BaseConfig;

/**
 * The banner shown at the foot of the screens, sized to the screen width. Nothing is shown to a
 * pro user.
 */
public class AdaptiveBanner {
    public static AdaptiveBanner adsUtils;
    public boolean purchasedPro = false;

    public AdSize getAdSize(Activity activity) {
        DisplayMetrics outMetrics = activity.getResources().getDisplayMetrics();
        // Converts the width to dp by dividing pixels by density: 1080 px at density 2.75 gives
        // 392.
        int adWidth = (int) (outMetrics.widthPixels / outMetrics.density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    /**
     * Puts one banner in the container; the container shows only once the banner has loaded.
     */
    public void initBannerAds(Activity activity, ViewGroup container) {
        if (purchasedPro || BaseConfig.newInstance(activity).isPro()) {
            container.setVisibility(View.GONE);
            return;
        }
        // The container is hidden before the request, so an empty or failed slot takes no space.
        container.setVisibility(View.GONE);
        AdView adView = new AdView(activity);
        adView.setAdUnitId(activity.getString(R.string.ads_banners));
        // Any earlier banner is removed first, so calling this again replaces the banner rather
        // than stacking a second one.
        container.removeAllViews();
        container.addView(adView);
        adView.setAdSize(getAdSize(activity));
        // With a null listener, only the container's visibility follows the load result.
        adView.setAdListener(new AdaptiveBannerAdListener(null, container));
        adView.loadAd(new AdRequest.Builder().build());
    }
}
