/*
 * Pairs a Song with a new path string in public fields, both assigned by the constructor without
 * checks.
 */
package com.ak41.mp3player.bus;

import com.ak41.mp3player.data.model.Song;

public final class UpdateSong {
    public Song song;
    public String newPath;

    public UpdateSong( Song song, String newPath) {
        this.song = song;
        this.newPath = newPath;
    }
}
