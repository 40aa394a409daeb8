/*
 * Wraps one public boolean, isRefresh, assigned by the constructor.
 */
package com.ak41.mp3player.bus;

public final class UpdateSongSearch {
    public boolean isRefresh;

    public UpdateSongSearch( boolean isRefresh) {
        this.isRefresh = isRefresh;
    }
}
