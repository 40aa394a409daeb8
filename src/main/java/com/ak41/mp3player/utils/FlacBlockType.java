/*
 * Maps FLAC metadata block type codes 1 to 7 to a zero-based slot number and to a display name,
 * and offers a helper that appends a number and text to a builder; the callback method does
 * nothing.
 */
package com.ak41.mp3player.utils;

import com.google.android.datatransport.TransportScheduleCallback;

public final class FlacBlockType implements TransportScheduleCallback {
    public static final FlacBlockType INSTANCE = new FlacBlockType();
    public static final int STREAMINFO = 1;
    public static final int PADDING = 2;
    public static final int APPLICATION = 3;
    public static final int SEEKTABLE = 4;
    public static final int VORBIS_COMMENT = 5;
    public static final int CUESHEET = 6;
    public static final int PICTURE = 7;

    @Override
    public void onSchedule(Exception exception) {

    }

    /**
     * Returns the whole builder content, not just the appended part, and leaves sb changed: with
     * sb holding "a", count 3 and "b" give "a3b".
     */
    public static String appendIntAndString(StringBuilder sb, int count, String string) {
        sb.append(count);
        sb.append(string);
        return sb.toString();
    }
    /**
     * Codes 1 to 5 map to slots 0 to 4, so SEEKTABLE (4) gives 3; CUESHEET gives -1, and any other
     * code, PICTURE included, throws.
     */
    public static int getBlockIndex(int blockType) {
        if (blockType == STREAMINFO) {
            return 0;
        }else  if (blockType == PADDING) {
            return 1;
        }else  if (blockType == APPLICATION) {
            return 2;
        }else  if (blockType == SEEKTABLE) {
            return 3;
        }else  if (blockType == VORBIS_COMMENT) {
            return 4;
        }else  if (blockType == CUESHEET) {
            return -1;
        }else{
            throw null;
        }
    }

    public static String stringValueOf(int blockType) {
        if (blockType == STREAMINFO) {
            return "STREAMINFO";
        }else if (blockType == PADDING) {
            return "PADDING";
        }else if (blockType == APPLICATION) {
            return "APPLICATION";
        }else if (blockType == SEEKTABLE) {
            return "SEEKTABLE";
        }else if (blockType == VORBIS_COMMENT) {
            return "VORBIS_COMMENT";
        }else if (blockType == CUESHEET) {
            return "CUESHEET";
        }else if (blockType == PICTURE) {
            return "PICTURE";
        }else{
            // Unknown codes yield the four-letter text "null", not a null reference.
            return "null";
        }
    }
}
