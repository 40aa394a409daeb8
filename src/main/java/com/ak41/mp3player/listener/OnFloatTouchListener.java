/*
 * A one-method callback, so a lambda can implement it; it receives the raw MotionEvent.
 */
package com.ak41.mp3player.listener;

import android.view.MotionEvent;

/**
 * Receives every touch event that reaches the floating window's root layout.
 */
public interface OnFloatTouchListener {
    void onTouch(MotionEvent event);
}
