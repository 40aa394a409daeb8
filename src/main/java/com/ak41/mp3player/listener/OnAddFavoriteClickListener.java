/*
 * Single-method callback reporting an int position; a lambda can implement it.
 */
package com.ak41.mp3player.listener;

public interface OnAddFavoriteClickListener {
    void onItemFavoriteClick(int position);
}
