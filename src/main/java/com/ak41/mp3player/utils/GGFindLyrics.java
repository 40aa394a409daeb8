/*
 * findLyrics searches for the name plus "lyrics" on a new thread, hands the fetched page to parse,
 * and posts the outcome through a handler on the main looper. Any network or parse exception
 * becomes a null result. Null and empty results both go to onFailed, so each call reports to the
 * listener exactly once. parse is static and keeps no state, so it can be run on any saved page.
 */
package com.ak41.mp3player.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ak41.mp3player.listener.OnFindLyricListener;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import java.net.URLEncoder;

/**
 * Finds the lyrics of a song through a Google search: the result page shows the lyrics of a known
 * song in its own block, which is read line by line. The answer is HTML (lines joined with
 * {@code <br>}) and reaches the listener on the main thread.
 */
public final class GGFindLyrics {
    /** The search address; a run may point it at a local stand-in server. */
    public static String searchUrl =
            System.getProperty("mp3player.lyrics.url", "https://www.google.com/search");

    private static final String USER_AGENT =
            "Mozilla/5.0 (Linux; Android 10) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0 Mobile Safari/537.36";

    public final Context context;
    /**
     * Bound to the main looper, so the listener runs on the UI thread whatever thread called
     * findLyrics.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public GGFindLyrics(Context context) {
        this.context = context;
    }

    public void findLyrics(String name, OnFindLyricListener listener) {
        // Each call starts its own thread and none is cancelled, so overlapping calls may report
        // in any order.
        new Thread(() -> {
            String lyric = null;
            try {
                // A name of "Hello Adele" gives q=Hello+Adele+lyrics.
                String url = searchUrl + "?q=" + URLEncoder.encode(name + " lyrics", "UTF-8");
                // The 15-second timeout ends a stalled connection. Its exception is caught below
                // and becomes onFailed.
                Document document = Jsoup.connect(url).userAgent(USER_AGENT).timeout(15000).get();
                lyric = parse(document);
            } catch (Exception e) {
                Log.e("GGFindLyrics", "findLyrics: " + e);
            }
            // The result is copied into a final variable so the posted lambda can capture it.
            String result = lyric;
            handler.post(() -> {
                if (result == null || result.isEmpty()) {
                    listener.onFailed();
                } else {
                    listener.onSuccess(result);
                }
            });
        }).start();
    }

    /**
     * The lyrics block of a result page: one span per line in the full page, or the text block of
     * the basic page that Google serves to simple clients. Null when the page holds none.
     */
    static String parse(Document document) {
        // The selector has two comma-separated parts, and an element matching either part is taken
        // in page order.
        Elements lines = document.select("div[data-lyricid] span[jsname=YS01Ge], span[jsname=YS01Ge]");
        StringBuilder builder = new StringBuilder();
        if (!lines.isEmpty()) {
            for (Element line : lines) {
                // <br> goes only between lines, so spans a, b and c give "a<br>b<br>c".
                if (builder.length() > 0) builder.append("<br>");
                builder.append(line.text());
            }
            return builder.toString();
        }
        Element block = document.selectFirst("div.BNeawe.tAd8D.AP7Wnd");
        if (block != null) {
            // html() keeps the block's inner markup, and its newlines become <br>, giving the same
            // line breaks as the span form.
            return block.html().replace("\n", "<br>");
        }
        return null;
    }
}
