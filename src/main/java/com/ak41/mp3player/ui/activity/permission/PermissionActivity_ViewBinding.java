/*
 * Looks up the view pager and the tab layout in the given view by id and assigns them to the
 * activity's fields. findRequiredView and castView throw if a view is missing or has another type.
 * unbind leaves both fields as they are.
 */
package com.ak41.mp3player.ui.activity.permission;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ak41.mp3player.widget.SwipeViewPager;
import com.google.android.material.tabs.TabLayout;

public class PermissionActivity_ViewBinding implements Unbinder {
    public PermissionActivity_ViewBinding(PermissionActivity activity, View view) {
        activity.viewPager = Utils.castView(Utils.findRequiredView(view, 2131365062, "field 'viewPager'"), 2131365062, "field 'viewPager'", SwipeViewPager.class);
        activity.tabLayout = Utils.castView(Utils.findRequiredView(view, 2131364467, "field 'tabLayout'"), 2131364467, "field 'tabLayout'", TabLayout.class);
    }

    @Override
    public void unbind() {
    }
}
