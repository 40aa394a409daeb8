/*
 * Builds a scrollable row of tab titles for a ViewPager and keeps it in step with the pager.
 * setViewPager builds one TextView per page into the inner TabStrip and registers pageListener.
 * The pager's scroll callbacks then pass the page index and fraction to TabStrip, which redraws
 * the indicator between two tabs, and to scrollToTab, which scrolls this view so the current tab
 * stays near the left edge. Selecting a page only changes the tabs' selected state, which picks
 * their colour from the ColorStateList. Style values are read once in the constructor and applied
 * to each tab as it is built.
 */
package com.ak41.mp3player.widget.smarttablayout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ak41.mp3player.R;

/**
 * A strip of tab titles for a ViewPager: one tab per page title, a tap selects the page, and an
 * indicator line follows the pager's scrolling under the current tab.
 */
public class SmartTabLayout extends HorizontalScrollView {
    /**
     * The only child of this HorizontalScrollView; it holds the tab views and draws the lines.
     */
    private final TabStrip tabStrip;
    private final boolean tabClickable;
    private final boolean textAllCaps;
    private final ColorStateList textColor;
    private final float textSize;
    private final int textHorizontalPadding;
    private final int textMinWidth;
    private final int titleOffset;
    private ViewPager viewPager;
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // The offset is the fraction of the way from position to position + 1, so the
            // indicator and the scroll both slide smoothly during a swipe.
            tabStrip.onPageScrolled(position, positionOffset);
            scrollToTab(position, positionOffset);
        }

        @Override
        public void onPageSelected(int position) {
            // Only the selected page's tab gets the selected state, which switches its text to the
            // selected colour.
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                tabStrip.getChildAt(i).setSelected(i == position);
            }
        }
    };

    public SmartTabLayout(Context context) {
        this(context, null);
    }

    public SmartTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        float dp = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.stl_SmartTabLayout);
        tabClickable = a.getBoolean(R.styleable.stl_SmartTabLayout_stl_clickable, true);
        textAllCaps = a.getBoolean(R.styleable.stl_SmartTabLayout_stl_defaultTabTextAllCaps, true);
        ColorStateList colors = a.getColorStateList(R.styleable.stl_SmartTabLayout_stl_defaultTabTextColor);
        // Without a colour attribute, the selected tab is white and the others are translucent
        // white.
        textColor = colors != null ? colors : new ColorStateList(
                new int[][]{{android.R.attr.state_selected}, {}}, new int[]{Color.WHITE, 0xB3FFFFFF});
        textHorizontalPadding = a.getDimensionPixelSize(
                R.styleable.stl_SmartTabLayout_stl_defaultTabTextHorizontalPadding, (int) (16 * dp));
        textMinWidth = a.getDimensionPixelSize(R.styleable.stl_SmartTabLayout_stl_defaultTabTextMinWidth, 0);
        // The default is 14 sp converted to pixels; the tabs later apply it in COMPLEX_UNIT_PX, so
        // it is not scaled twice.
        textSize = a.getDimension(R.styleable.stl_SmartTabLayout_stl_defaultTabTextSize, 14 * getResources().getDisplayMetrics().scaledDensity);
        tabStrip = new TabStrip(context);
        tabStrip.distributeEvenly = a.getBoolean(R.styleable.stl_SmartTabLayout_stl_distributeEvenly, false);
        tabStrip.indicatorPaint.setColor(a.getColor(R.styleable.stl_SmartTabLayout_stl_indicatorColor, 0xFF33B5E5));
        tabStrip.indicatorCornerRadius = a.getDimension(R.styleable.stl_SmartTabLayout_stl_indicatorCornerRadius, 0);
        tabStrip.indicatorThickness = a.getDimension(R.styleable.stl_SmartTabLayout_stl_indicatorThickness, 4 * dp);
        titleOffset = a.getLayoutDimension(R.styleable.stl_SmartTabLayout_stl_titleOffset, (int) (24 * dp));
        tabStrip.underlinePaint.setColor(a.getColor(R.styleable.stl_SmartTabLayout_stl_underlineColor, 0x26000000));
        tabStrip.underlineThickness = a.getDimension(R.styleable.stl_SmartTabLayout_stl_underlineThickness, 1 * dp);
        a.recycle();
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /** Shows the pager's page titles; with distributeEvenly the tabs share the width equally. */
    public void setViewPager(ViewPager pager, boolean distributeEvenly) {
        // The tabs are rebuilt from scratch on every call, so calling again after the titles
        // change refreshes them.
        tabStrip.removeAllViews();
        tabStrip.distributeEvenly = distributeEvenly;
        // Fill viewport stretches the strip to this view's width, which the weighted tabs need in
        // order to share it; otherwise the strip wraps its tabs and can scroll.
        setFillViewport(distributeEvenly);
        // Detaches from the previous pager so its page changes no longer move this strip.
        if (viewPager != null) viewPager.removeOnPageChangeListener(pageListener);
        viewPager = pager;
        // A null pager, or one without an adapter, leaves an empty strip with no listener
        // attached.
        if (pager == null || pager.getAdapter() == null) return;
        pager.addOnPageChangeListener(pageListener);
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setText(adapter.getPageTitle(i));
            tab.setTextColor(textColor);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tab.setAllCaps(textAllCaps);
            tab.setPadding(textHorizontalPadding, 0, textHorizontalPadding, 0);
            tab.setMinWidth(textMinWidth);
            tab.setSelected(i == pager.getCurrentItem());
            // Each click listener captures its own copy of the page index.
            final int page = i;
            if (tabClickable) tab.setOnClickListener(v -> viewPager.setCurrentItem(page));
            LinearLayout.LayoutParams lp = distributeEvenly
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            tabStrip.addView(tab, lp);
        }
        // Places the indicator under the current page at once, before any scroll callback arrives;
        // scrolling to it waits for onSizeChanged.
        tabStrip.onPageScrolled(pager.getCurrentItem(), 0);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Tab positions are known only after layout, so the current tab is scrolled into place
        // here.
        if (viewPager != null) scrollToTab(viewPager.getCurrentItem(), 0);
    }

    private void scrollToTab(int position, float offset) {
        View tab = tabStrip.getChildAt(position);
        if (tab == null) return;
        // Scrolls to the tab's left edge plus the same fraction of its width: a tab at x 300 with
        // width 200 and offset 0.25 gives 350. titleOffset is then subtracted to leave a margin
        // before the tab; only the first tab at rest scrolls to its own edge with no margin.
        int x = tab.getLeft() + (int) (offset * tab.getWidth());
        if (position > 0 || offset > 0) x -= titleOffset;
        scrollTo(x, 0);
    }

    /** The row of tabs; draws the underline and the indicator below them. */
    static class TabStrip extends LinearLayout {
        final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        final Paint underlinePaint = new Paint();
        final RectF indicator = new RectF();
        float indicatorThickness, indicatorCornerRadius, underlineThickness;
        boolean distributeEvenly;
        int position;
        float offset;

        TabStrip(Context context) {
            super(context);
            // LinearLayout skips onDraw by default when it has no background; this turns drawing
            // on so the lines appear.
            setWillNotDraw(false);
        }

        void onPageScrolled(int position, float offset) {
            this.position = position;
            this.offset = offset;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int h = getHeight();
            // The underline spans the whole strip along the bottom, and the indicator is drawn
            // over it afterwards.
            canvas.drawRect(0, h - underlineThickness, getWidth(), h, underlinePaint);
            View tab = getChildAt(position);
            // With no tab at position, for example in an empty strip, only the underline is drawn.
            if (tab == null) return;
            float left = tab.getLeft(), right = tab.getRight();
            View next = getChildAt(position + 1);
            // Between pages, each edge of the indicator slides linearly toward the next tab's
            // edge: going from a tab at 0 to 200 to one at 200 to 360, offset 0.5 gives 100 to
            // 280.
            if (next != null && offset > 0) {
                left += offset * (next.getLeft() - left);
                right += offset * (next.getRight() - right);
            }
            indicator.set(left, h - indicatorThickness, right, h);
            canvas.drawRoundRect(indicator, indicatorCornerRadius, indicatorCornerRadius, indicatorPaint);
        }
    }
}
