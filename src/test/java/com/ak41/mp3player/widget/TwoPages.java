/*
 * Supplies the two plain pages, titled Library and Online, that the pager and tab tests share.
 * Each page is an empty View added to the container when created and removed when destroyed.
 */
package com.ak41.mp3player.widget;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

/** The pager tests' adapter: two plain pages, "Library" and "Online". */
final class TwoPages extends PagerAdapter {
    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Any position other than 0 is titled Online.
        return position == 0 ? "Library" : "Online";
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View v = new View(container.getContext());
        container.addView(v);
        return v;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The page object is the view itself, so a match is a match by identity.
        return view == object;
    }
}
