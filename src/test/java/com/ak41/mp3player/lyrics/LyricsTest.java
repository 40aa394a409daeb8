/*
 * Exercises three lyric paths. TagUtils.compressLyric writes a lyric into a WAV file's LYRICS tag,
 * which is read back through jaudiotagger. Lyrics.parse turns LRC-style timed lines into a
 * SparseArray keyed by milliseconds. GGFindLyrics fetches a lyric from a local LyricsServer whose
 * address replaces searchUrl. The find helper turns the listener callbacks into a return value by
 * polling a flag while idling the main looper.
 */
package com.ak41.mp3player.lyrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.util.SparseArray;

import org.robolectric.RuntimeEnvironment;

import com.ak41.mp3player.data.model.AbsSynchronizedLyrics;
import com.ak41.mp3player.data.model.Lyrics;
import com.ak41.mp3player.host.AudioFiles;
import com.ak41.mp3player.host.LyricsServer;
import com.ak41.mp3player.listener.OnFindLyricListener;
import com.ak41.mp3player.utils.GGFindLyrics;
import com.ak41.mp3player.utils.TagUtils;

import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import static org.robolectric.Shadows.shadowOf;

/** Saving lyrics into a song file's tags, and finding them through the search page. */
@RunWith(RobolectricTestRunner.class)
public class LyricsTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void savedLyricsAreEmbeddedInTheFile() throws Exception {
        File song = AudioFiles.writeWav(tmp.newFile("song.wav"), 500, "Song", "Artist", "Album");
        // A lyric found online is HTML, and is stored as its text.
        assertTrue(TagUtils.compressLyric(song, "first line<br>second line", true));
        // Each <br> becomes a newline in the stored tag; trim ignores any whitespace the tag
        // returns around the value.
        assertEquals("first line\nsecond line",
                AudioFileIO.read(song).getTag().getFirst(FieldKey.LYRICS).trim());

        // A file that is not audio cannot hold the lyric; the caller then keeps it in the table.
        File notAudio = tmp.newFile("notes.mp3");
        Files.write(notAudio.toPath(), Arrays.asList("not audio"), StandardCharsets.UTF_8);
        // The .mp3 name is not enough: the contents are plain text, so the write reports false
        // rather than throwing.
        assertFalse(TagUtils.compressLyric(notAudio, "text", false));
    }

    @Test
    public void synchronizedLyricsAreReadByTime() {
        Lyrics lyrics = Lyrics.parse("[ti:Song]\n[offset:500]\n[00:01.50]first\n[00:03.25][01:00]second");
        SparseArray<String> lines = ((AbsSynchronizedLyrics) lyrics).lines;
        // Key 1000 comes from [00:01.50] = 1500 ms less the 500 ms offset; the [ti:] tag adds no
        // line.
        assertEquals("first", lines.get(1000));
        // A line carrying two time tags is stored under each: 3250 − 500 = 2750 here, and 60000 −
        // 500 = 59500 below.
        assertEquals("second", lines.get(2750));
        assertEquals("second", lines.get(59500));
        // getText joins the lines in time order with CRLF and repeats a line once per tag; text
        // without time tags comes back unchanged.
        assertEquals("first\r\nsecond\r\nsecond", lyrics.getText());
        assertEquals("plain words", Lyrics.parse("plain words").getText());
    }

    @Test
    public void lyricsAreFoundThroughTheSearchPage() throws Exception {
        File folder = tmp.newFolder("lyrics");
        Files.write(new File(folder, "Yesterday.txt").toPath(),
                Arrays.asList("All my troubles", "seemed so far away"), StandardCharsets.UTF_8);
        try (LyricsServer server = LyricsServer.start(folder)) {
            // searchUrl is static, so pointing it at the local server affects every GGFindLyrics
            // created afterwards in this JVM.
            GGFindLyrics.searchUrl = server.url();
            GGFindLyrics finder = new GGFindLyrics(RuntimeEnvironment.getApplication());
            // The lowercase query still finds Yesterday.txt, and the lines come back joined with
            // <br>, the same HTML form compressLyric accepts.
            assertEquals("All my troubles<br>seemed so far away", find(finder, "yesterday"));
            // No file in the folder matches this name, so the finder calls onFailed and find
            // returns null.
            assertNull(find(finder, "Unknown song"));
        }
    }

    /** The lyric handed to onSuccess, or null after onFailed. */
    private static String find(GGFindLyrics finder, String name) throws InterruptedException {
        // One-element arrays let the anonymous listener set values the enclosing method reads,
        // since captured locals must be effectively final.
        String[] result = new String[1];
        boolean[] done = new boolean[1];
        finder.findLyrics(name, new OnFindLyricListener() {
            @Override public void onSuccess(String lyric) { result[0] = lyric; done[0] = true; }
            @Override public void onFailed() { done[0] = true; }
        });
        // Polls up to 200 times at 25 ms, about five seconds, and idles the main looper each time
        // so callbacks posted to it run on this thread.
        for (int i = 0; i < 200 && !done[0]; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails if neither callback arrived in time, so a timeout is never mistaken for onFailed.
        assertTrue(done[0]);
        return result[0];
    }
}
