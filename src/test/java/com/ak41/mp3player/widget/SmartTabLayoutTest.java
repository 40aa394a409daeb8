/*
 * Checks that SmartTabLayout, given a ViewPager holding the two TwoPages pages, builds one tab
 * view per page title. Clicking a tab must move the pager to that page and mark only that tab as
 * selected.
 */
package com.ak41.mp3player.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ak41.mp3player.widget.smarttablayout.SmartTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmartTabLayoutTest {

    @Test
    public void oneTabPerPageTitle_tappingATabSelectsItsPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new TwoPages());
        SmartTabLayout tabs = new SmartTabLayout(activity);
        tabs.setViewPager(pager, true);
        // The tabs sit in a LinearLayout strip that is the layout's first child, one TextView per
        // page in page order.
        LinearLayout strip = (LinearLayout) tabs.getChildAt(0);
        assertEquals(2, strip.getChildCount());
        TextView online = (TextView) strip.getChildAt(1);
        assertEquals("Online", online.getText().toString());
        // Clicking page 1's tab must change the pager's page and the selection state together.
        online.performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(true, online.isSelected());
        assertEquals(false, strip.getChildAt(0).isSelected());
    }
}
