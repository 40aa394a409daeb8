/*
 * Carries one Song reference, set at construction, in a public mutable field.
 */
package com.ak41.mp3player.bus;

import com.ak41.mp3player.data.model.Song;

public final class NotifyDeleteMusic {
    public Song song;

    public NotifyDeleteMusic(Song song) {
        this.song = song;
    }
}
