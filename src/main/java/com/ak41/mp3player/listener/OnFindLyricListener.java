/*
 * Reports one of two outcomes: onSuccess with the lyric text, otherwise onFailed.
 */
package com.ak41.mp3player.listener;

public interface OnFindLyricListener {
    void onSuccess(String lyric);

    void onFailed();
}
