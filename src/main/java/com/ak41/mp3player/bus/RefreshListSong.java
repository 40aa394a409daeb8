/*
 * Wraps a single public boolean, isRefresh, assigned by the constructor.
 */
package com.ak41.mp3player.bus;

public final class RefreshListSong {

    public boolean isRefresh;

    public RefreshListSong( boolean isRefresh) {
        this.isRefresh = isRefresh;
    }
}
