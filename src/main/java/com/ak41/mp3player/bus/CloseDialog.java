/*
 * Wraps one public boolean, isClose, set by the constructor and mutable afterwards.
 */
package com.ak41.mp3player.bus;

public final class CloseDialog {

    public boolean isClose;

    public CloseDialog(boolean isClose) {
        this.isClose = isClose;
    }
}
