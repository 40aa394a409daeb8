/*
 * Draws a marker handle and turns touch, focus and key input into MarkerListener calls. Without a
 * listener, input falls back to ImageView's handling. Touch positions use raw screen x, so they
 * stay stable while the listener moves this view. mVelocity counts key-down events since the last
 * key-up and sets the step size passed with the arrow keys.
 */
package com.ak41.mp3player.ringtone;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * A draggable start or end marker of the ringtone editor's selection. It reports drags (in
 * screen x), taps, focus and arrow keys to its listener, which moves the selection. Held arrow
 * keys speed up.
 */
public class MarkerView extends ImageView {

    public interface MarkerListener {
        void markerTouchStart(MarkerView marker, float pos);

        void markerTouchMove(MarkerView marker, float pos);

        void markerTouchEnd(MarkerView marker);

        void markerFocus(MarkerView marker);

        void markerLeft(MarkerView marker, int velocity);

        void markerRight(MarkerView marker, int velocity);

        void markerEnter(MarkerView marker);

        void markerKeyUp();

        void markerDraw();

        void markerSingleTap(MarkerView marker);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector tapDetector;
    private MarkerListener mListener;
    private int mVelocity;

    public MarkerView(Context context) {
        this(context, null);
    }

    public MarkerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        paint.setColor(0xFFFF9800);
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (mListener != null) mListener.markerSingleTap(MarkerView.this);
                return true;
            }
        });
    }

    public void setListener(MarkerListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mListener == null) return super.onTouchEvent(event);
        // The detector gets the event before the switch, so on a tap markerSingleTap fires before
        // markerTouchEnd for the same up event.
        tapDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                requestFocus();
                mListener.markerTouchStart(this, event.getRawX());
                break;
            case MotionEvent.ACTION_MOVE:
                mListener.markerTouchMove(this, event.getRawX());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mListener.markerTouchEnd(this);
                break;
        }
        // Returning true claims the gesture, so the following move and up events keep arriving
        // here.
        return true;
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        // markerFocus is sent only when focus is gained; losing focus sends nothing.
        if (gainFocus && mListener != null) mListener.markerFocus(this);
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mListener != null) {
            // With a listener set, any key press raises the count, not only the arrow keys.
            mVelocity++;
            // Integer division makes the step grow slowly: the 1st key-down gives sqrt(1) = 1, the
            // 6th gives sqrt(4) = 2 and the 16th gives sqrt(9) = 3. Key repeats keep raising
            // mVelocity until a key-up.
            int v = (int) Math.sqrt(1 + mVelocity / 2);
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    mListener.markerLeft(this, v);
                    return true;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    mListener.markerRight(this, v);
                    return true;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    mListener.markerEnter(this);
                    return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Releasing any key restarts the acceleration at step 1.
        mVelocity = 0;
        if (mListener != null) mListener.markerKeyUp();
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // For a 40 by 60 view, r is 20, so the filled handle has radius 16 and the focus ring has
        // radius 18 with a 3 pixel stroke.
        float r = Math.min(getWidth(), getHeight()) / 2f;
        if (getDrawable() == null) {
            // No image set: a round handle
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r * 0.8f, paint);
        }
        if (isFocused()) {
            // The ring copies the fill colour but draws only the outline, so it shows around an
            // image as well as around the round handle.
            Paint ring = new Paint(paint);
            ring.setStyle(Paint.Style.STROKE);
            ring.setStrokeWidth(r * 0.15f);
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r * 0.9f, ring);
        }
        // markerDraw runs at the end of every draw, so the listener learns of each redraw of this
        // marker.
        if (mListener != null) mListener.markerDraw();
    }
}
