/*
 * Declares an empty interface for the album screen; it has no methods.
 */
package com.ak41.mp3player.ui.fragment.tab_main.album;

public interface AlbumListenner {
}
