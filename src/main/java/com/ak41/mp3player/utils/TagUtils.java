/*
 * Writes a lyric into the lyrics field of an audio file's tag, turning HTML into plain text first.
 * The single method reads the file, gets or creates its tag, sets the field and commits, and
 * reports success as a boolean instead of throwing.
 */
package com.ak41.mp3player.utils;

import android.os.Build;
import android.text.Html;
import android.util.Log;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;

import java.io.File;

/**
 * Writes into the tags of audio files with jaudiotagger.
 */
public final class TagUtils {
    private TagUtils() {
    }

    /**
     * Embeds lyric into the LYRICS tag of file. A lyric found online is HTML (isHtml), and is
     * stored as its plain text. Returns false when the file cannot be read or written, so the
     * caller keeps the lyric in the LYRICS table instead.
     */
    public static boolean compressLyric(File file, String lyric, boolean isHtml) {
        if (file == null || lyric == null) {
            return false;
        }
        String text = lyric;
        if (isHtml) {
            // From API 24 the compact mode is used, which separates block elements with single
            // line breaks; older releases only have the one-argument form.
            text = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ? Html.fromHtml(lyric, Html.FROM_HTML_MODE_COMPACT)
                    : Html.fromHtml(lyric)).toString();
        }
        try {
            AudioFile audioFile = AudioFileIO.read(file);
            // A file with no tag yet gets a default one for its format, so the lyric can still be
            // stored.
            Tag tag = audioFile.getTagOrCreateAndSetDefault();
            tag.setField(FieldKey.LYRICS, text);
            // commit writes the changed tag back into the file on disk; any read, tag or write
            // error lands in the catch below.
            audioFile.commit();
            return true;
        } catch (Exception e) {
            Log.e("TagUtils", "compressLyric: " + e);
            return false;
        }
    }
}
