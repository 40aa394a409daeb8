/*
 * Picks drawable ids for songs and albums that lack artwork. It either cycles through the song
 * pictures by list position or draws one at random from a single shared Random.
 */
package com.ak41.mp3player.utils;

import com.ak41.mp3player.R;

import java.util.Random;

/**
 * Stand-in pictures for songs and albums without artwork.
 */
public final class ThumbnailUtils {

    private static final int[] SONG_THUMBS = {
            R.drawable.thumb_song_1, R.drawable.thumb_song_2, R.drawable.thumb_song_3
    };

    private static final int[] ALBUM_THUMBS = {
            R.drawable.thumb_album_1, R.drawable.thumb_album_2
    };

    private static final Random RANDOM = new Random();

    private ThumbnailUtils() {
    }

    /**
     * The thumbnail of a list row: rows take the pictures in turn, so neighbours differ.
     */
    public static int getIDThumbSongPosition(int position) {
        // position must be zero or more. The remainder walks 0, 1, 2, 0, ..., so row 4 gets 4 % 3
        // = 1, the second picture, while a negative position would give a negative index.
        return SONG_THUMBS[position % SONG_THUMBS.length];
    }

    public static int getIDThumbSongRandom() {
        return SONG_THUMBS[RANDOM.nextInt(SONG_THUMBS.length)];
    }

    /**
     * For the large player and lock-screen artwork.
     */
    public static int getIDThumbSongLargeRandom() {
        return SONG_THUMBS[RANDOM.nextInt(SONG_THUMBS.length)];
    }

    public static int getIDThumbAlbumRandom() {
        return ALBUM_THUMBS[RANDOM.nextInt(ALBUM_THUMBS.length)];
    }
}
