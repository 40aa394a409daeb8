/*
 * Stands AppCompatSeekBar upright by showing the base class its sides swapped. onMeasure and
 * onSizeChanged pass it swapped sizes, onDraw rotates the canvas, and setProgress runs
 * onSizeChanged again so the thumb is placed using those sizes. Touches skip the base class:
 * onTouchEvent turns the finger's y into progress through setProgress. The tracking flag is true
 * between down and up, and the wrapping listener uses it to report those changes as coming from
 * the user.
 */
package com.ak41.mp3player.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.ak41.mp3player.R;

/**
 * A SeekBar standing upright: app:seekBarRotation CW270 (default) has its minimum at the bottom,
 * CW90 at the top. It measures and draws the horizontal bar turned, and a finger's height sets the
 * progress, which the listener receives with fromUser true.
 */
public class VerticalSeekBar extends AppCompatSeekBar {
    /**
     * Any value other than 90 behaves as 270.
     */
    private int rotation = 270;
    private boolean tracking;
    /**
     * The caller's listener; the base class is given a wrapper that forwards to it.
     */
    private OnSeekBarChangeListener userListener;

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VerticalSeekBar);
        rotation = a.getInt(R.styleable.VerticalSeekBar_seekBarRotation, 270);
        a.recycle();
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
        userListener = l;
        // Progress set during a touch comes through setProgress, which the base class reports as
        // not from the user; this passes it on as from the user
        super.setOnSeekBarChangeListener(l == null ? null : new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // userListener is non-null here, because a null l installs no wrapper.
                userListener.onProgressChanged(seekBar, progress, fromUser || tracking);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                userListener.onStartTrackingTouch(seekBar);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                userListener.onStopTrackingTouch(seekBar);
            }
        });
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The base class measures with the specs swapped, and the result is swapped back: a bar
        // that would be 300 by 40 lying flat measures 40 wide and 300 high.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The bar is laid out as if horizontal, with the sides swapped
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // The base class places the thumb by the unswapped width; place it again
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        if (rotation == 90) {
            canvas.rotate(90);
            // Turning by +90 moves the drawing to negative x, and shifting by the view's width
            // brings it back with the bar's start at the top.
            canvas.translate(0, -getWidth());
        } else {
            canvas.rotate(-90);
            // Turning by -90 moves the drawing above the view, and shifting by its height brings
            // it back with the bar's start at the bottom.
            canvas.translate(-getHeight(), 0);
        }
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar consumes nothing, so the touch passes to the parent.
        if (!isEnabled()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                tracking = true;
                // Stops a scrolling parent from taking the vertical drag as its own scroll.
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                if (userListener != null) userListener.onStartTrackingTouch(this);
                trackTouch(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (tracking) trackTouch(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // An up or cancel arriving without a down seen here is ignored.
                if (!tracking) break;
                trackTouch(event);
                tracking = false;
                if (userListener != null) userListener.onStopTrackingTouch(this);
                setPressed(false);
                break;
        }
        return true;
    }

    private void trackTouch(MotionEvent event) {
        int available = getHeight() - getPaddingTop() - getPaddingBottom();
        float y = Math.max(0, Math.min(event.getY() - getPaddingTop(), available));
        float fraction = available <= 0 ? 0 : y / available;
        // y grows downwards, so for 270 the fraction is flipped to put the minimum at the bottom.
        // With 200 px of track, a finger 50 px below the top padding gives 0.25, flipped to 0.75,
        // which is progress 75 for a range of 0 to 100.
        if (rotation != 90) fraction = 1 - fraction;
        setProgress(getMin() + Math.round(fraction * (getMax() - getMin())));
    }
}
