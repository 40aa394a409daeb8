/*
 * Gates both of ViewPager's touch entry points on one flag. With swipeEnable false,
 * onInterceptTouchEvent and onTouchEvent return false without calling the base class, so the pager
 * neither takes drags from its pages nor drags itself, and touches go to the child views.
 */
package com.ak41.mp3player.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.ak41.mp3player.R;

/**
 * A ViewPager whose finger swiping can be turned off (app:swipeEnable, setSwipeEnable); pages
 * still change through setCurrentItem.
 */
public class SwipeViewPager extends ViewPager {
    private boolean swipeEnable = true;

    public SwipeViewPager(Context context) {
        super(context);
    }

    public SwipeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwipeViewPager);
        // Only the two-argument constructor reads the attribute; the one-argument form keeps the
        // field's default of true.
        swipeEnable = a.getBoolean(R.styleable.SwipeViewPager_swipeEnable, true);
        a.recycle();
    }

    public void setSwipeEnable(boolean enable) {
        swipeEnable = enable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return swipeEnable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return swipeEnable && super.onTouchEvent(ev);
    }
}
