package com.ak41.mp3player.listener;

/**
 * Marks the listener of the floating window's close area; the window's touch listener does the
 * closing, so it declares no methods.
 */
public interface OnTouchRangeListener {
}
