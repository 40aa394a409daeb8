/*
 * Reports every touch event on the window to an OnFloatTouchListener after the children have
 * handled it, and claims the gesture whenever a listener is set. It has only a Context
 * constructor, so it is built in code rather than inflated from XML.
 */
package com.ak41.mp3player.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.ak41.mp3player.listener.OnFloatTouchListener;

/**
 * Root of the floating player window: every touch on the window is reported to its listener
 * (which drags the window) before the children get it.
 */
public class ParentFrameLayout extends FrameLayout {
    private OnFloatTouchListener touchListener;

    public ParentFrameLayout(Context context) {
        super(context);
    }

    public void setTouchListener(OnFloatTouchListener listener) {
        touchListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Children see each event first, so their own clicks still work; the listener then
        // receives the same event.
        boolean handled = super.dispatchTouchEvent(ev);
        if (touchListener == null) return handled;
        touchListener.onTouch(ev);
        // Claimed, so the rest of a drag that began on an empty spot comes here too
        return true;
    }
}
