/*
 * Decides at launch whether the app still needs access to the user's audio. If the check passes,
 * it hands off to MainActivity and finishes. Otherwise it shows FragmentPermission1 in a pager
 * whose swiping and tab clicks are turned off. The window is styled before the parent onCreate
 * runs. The views are bound before the pager is set up, because viewPager and tabLayout stay null
 * until ButterKnife.bind fills them.
 */
package com.ak41.mp3player.ui.activity.permission;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ak41.mp3player.R;
import com.ak41.mp3player.adapter.PagerAdapter;
import com.ak41.mp3player.base.BaseActivity;
import com.ak41.mp3player.ui.activity.MainActivity;
import com.ak41.mp3player.ui.activity.permission.child.FragmentPermission1;
import com.ak41.mp3player.ui.activity.permission.child.FragmentPermission3;
import com.ak41.mp3player.widget.SwipeViewPager;
import com.google.android.material.tabs.TabLayout;

public class PermissionActivity extends BaseActivity
        implements FragmentPermission1.OnFragmentInteractionListener,
        FragmentPermission3.OnFragmentInteractionListener {
    @BindView(R.id.view_pager)
    public SwipeViewPager viewPager;
    @BindView(R.id.tab_permission)
    public TabLayout tabLayout;
    public PagerAdapter adapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.parseColor("#f57129"));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);
        ButterKnife.bind(this);

        tabLayout.setClickable(false);
        tabLayout.setSelected(false);

        adapter = new PagerAdapter(getSupportFragmentManager());
        // This single result drives both branches below. Only PERMISSION_DENIED counts as missing;
        // any other value is treated as granted.
        int permission = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU
                ? ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_AUDIO)
                : ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permission != PackageManager.PERMISSION_DENIED) {
            startActivity(new Intent(this, MainActivity.class));
            // finish does not end onCreate, so in the granted case the pager below is still set
            // up, with an adapter that holds no pages.
            finish();
        }
        if (permission == PackageManager.PERMISSION_DENIED) {
            adapter.addFragment(new FragmentPermission1(), "");
        }

        viewPager.setAdapter(adapter);
        // When the permission is denied the adapter holds one page, so the limit passed here is 1
        // - 1 = 0.
        viewPager.setOffscreenPageLimit(adapter.getCount() - 1);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setSwipeEnable(false);
    }

}
