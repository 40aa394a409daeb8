/*
 * Fills two pixel sizes on the activity from dimension resources. It binds no views, so unbinding
 * has nothing to release.
 */
package com.ak41.mp3player.ringtone;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.Unbinder;

import com.ak41.mp3player.R;

public class RingdroidEditActivity_ViewBinding implements Unbinder {
    @Deprecated
    public RingdroidEditActivity_ViewBinding(RingdroidEditActivity target, View source) {
        Context context = source.getContext();
        Resources res = context.getResources();
        // getDimensionPixelSize converts the dimension to whole pixels for the source view's
        // screen density.
        target.mMarkerSize = res.getDimensionPixelSize(R.dimen.marker_size);
        target.mDefaultMargin = res.getDimensionPixelSize(R.dimen.default_margin);
    }

    @Override
    public void unbind() {
    }
}
