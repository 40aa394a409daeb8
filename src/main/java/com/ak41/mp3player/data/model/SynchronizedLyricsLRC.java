/*
 * Parses LRC text into timed lines on first use. It reads the text line by line, so an offset tag
 * applies only to the lines after it.
 */
package com.ak41.mp3player.data.model;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Lyrics in the LRC format: each line starts with one or more times, "[mm:ss.xx]", at which it is
 * sung; an "[offset:ms]" line shifts every time. lines holds each text by its time in
 * milliseconds.
 */
public class SynchronizedLyricsLRC extends AbsSynchronizedLyrics {
    /**
     * A line matches when it starts with one or more time tags; the rest is the lyric, which may
     * be empty.
     */
    private static final Pattern LINE = Pattern.compile("((?:\\[\\d+:\\d{2}(?:[.:]\\d+)?\\])+)(.*)");
    /**
     * The groups are the minutes, the two-digit seconds and an optional fraction after a dot or
     * colon.
     */
    private static final Pattern TIME = Pattern.compile("\\[(\\d+):(\\d{2})(?:[.:](\\d+))?\\]");
    private static final Pattern OFFSET = Pattern.compile("\\[offset:\\s*([+-]?\\d+)\\s*\\]", Pattern.CASE_INSENSITIVE);

    @Override
    protected void parse(boolean check) {
        // Null text returns without setting parsed, so valid stays false.
        if (parsed || text == null) {
            return;
        }
        int offset = 0;
        // Splits on either LF or CRLF.
        for (String line : text.split("\r?\n")) {
            Matcher attribute = OFFSET.matcher(line.trim());
            if (attribute.matches()) {
                offset = Integer.parseInt(attribute.group(1));
                continue;
            }
            Matcher matcher = LINE.matcher(line.trim());
            if (!matcher.matches()) {
                continue;
            }
            String words = matcher.group(2).trim();
            Matcher time = TIME.matcher(matcher.group(1));
            while (time.find()) {
                String fraction = time.group(3) == null ? "0" : time.group(3);
                // [01:02.5] gives 60000 + 2000 + 5 * 10^2 = 62500 ms, and [01:02.05] gives 62050.
                // A missing fraction adds 0.
                int millis = Integer.parseInt(time.group(1)) * 60000 + Integer.parseInt(time.group(2)) * 1000
                        + (int) (Integer.parseInt(fraction) * Math.pow(10, 3 - fraction.length()));
                // A positive offset makes lines earlier: with offset 500 the 62500 line goes to
                // 62000. Each time tag on a line stores the same words.
                lines.put(millis - offset, words);
            }
        }
        // Valid only when at least one timed line was found.
        valid = lines.size() > 0;
        parsed = true;
    }
}
