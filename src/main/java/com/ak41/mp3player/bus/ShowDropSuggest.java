/*
 * Wraps one public boolean, isShow, assigned by the constructor.
 */
package com.ak41.mp3player.bus;

public final class ShowDropSuggest {

    public boolean isShow;

    public ShowDropSuggest(boolean isShow) {
        this.isShow = isShow;
    }
}
