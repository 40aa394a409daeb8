/*
 * Delegates to AppUtils.convertDuration, so lengths of an hour or more come out as h:mm:ss, e.g.
 * 3725000 gives "1:02:05".
 */
package com.ak41.mp3player.utils;

/**
 * Time text for the ringtone cutter.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * Milliseconds as the song duration text ("mm:ss").
     */
    public static String longConvertToTime(long millis) {
        return AppUtils.convertDuration(millis);
    }
}
