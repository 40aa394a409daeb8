/*
 * Empty interface: it declares no methods for implementers to provide.
 */
package com.ak41.mp3player.listener;

public interface OnFavoriteClickListener {
}
