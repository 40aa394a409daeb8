/*
 * Holds lyrics text and reports whether it is usable. It parses lazily on the first isValid call
 * and caches the result in valid and parsed.
 */
package com.ak41.mp3player.data.model;

/**
 * Plain lyrics text. Subclasses for synchronized formats override parse(boolean), getText() and
 * isValid(); parse(String) gives LRC lyrics as SynchronizedLyricsLRC.
 */
public class Lyrics {
    protected String text;
    protected boolean valid;
    protected boolean parsed;

    /**
     * The LRC form is tried first and kept only if at least one timed line parses. Otherwise,
     * including for null or blank text, a plain Lyrics is returned.
     */
    public static Lyrics parse(String text) {
        Lyrics synchronizedLyrics = new SynchronizedLyricsLRC();
        synchronizedLyrics.text = text;
        if (synchronizedLyrics.isValid()) {
            return synchronizedLyrics;
        }
        Lyrics lyrics = new Lyrics();
        lyrics.text = text;
        return lyrics;
    }

    /**
     * Parses the text once. check asks only whether the text is usable.
     */
    protected void parse(boolean check) {
        if (!parsed) {
            // Blank text, such as only spaces and line breaks, is not valid.
            valid = text != null && !text.trim().isEmpty();
            parsed = true;
        }
    }

    public String getText() {
        // Three or more line breaks in a row become one blank line: "a\n\n\n\nb" gives
        // "a\r\n\r\nb".
        return text == null ? "" : text.trim().replaceAll("(\r?\n){3,}", "\r\n\r\n");
    }

    public boolean isValid() {
        parse(true);
        return valid;
    }
}
