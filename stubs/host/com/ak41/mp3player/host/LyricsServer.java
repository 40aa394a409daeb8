/*
 * Host stand-in for the Google search page that utils.GGFindLyrics reads: a local HTTP server that
 * answers /search?q=<title> lyrics with a result page built from a folder of lyric text files.
 * A file named after a song's title (<title>.txt, compared without case) is shown in the lyrics
 * block of the page, one span per line, as the real page marks it; a query that matches no file
 * gets a result page without that block. Point the app at it with
 * GGFindLyrics.searchUrl = server.url() (or -Dmp3player.lyrics.url=...).
 */
package com.ak41.mp3player.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;

public final class LyricsServer implements AutoCloseable {
    private final HttpServer server;
    private final File folder;

    private LyricsServer(File folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/search", this::search);
        server.start();
    }

    /** Starts a server on a free loopback port that serves the lyric files in folder. */
    public static LyricsServer start(File folder) throws IOException {
        return new LyricsServer(folder);
    }

    /** The search address to give GGFindLyrics.searchUrl. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/search";
    }

    private void search(HttpExchange exchange) throws IOException {
        String query = "";
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String part : raw.split("&")) {
                if (part.startsWith("q=")) {
                    query = URLDecoder.decode(part.substring(2), "UTF-8");
                }
            }
        }
        // A real search engine also finds loose matches. Here a file is found only when its name
        // without .txt, ignoring case, equals the query with a trailing "lyric" or "lyrics"
        // removed.
        String title = query.replaceAll("(?i)\\s*lyrics?\\s*$", "").trim().toLowerCase(Locale.ROOT);
        StringBuilder page = new StringBuilder("<html><head><title>")
                .append(escape(query)).append(" - Search</title></head><body><div id=\"search\">");
        File match = null;
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                String name = file.getName().replaceAll("\\.txt$", "").toLowerCase(Locale.ROOT);
                if (file.getName().endsWith(".txt") && name.equals(title)) {
                    match = file;
                }
            }
        }
        if (match != null) {
            page.append("<div data-lyricid=\"").append(match.getName().hashCode()).append("\">");
            List<String> lines = Files.readAllLines(match.toPath(), StandardCharsets.UTF_8);
            for (String line : lines) {
                page.append("<div><span jsname=\"YS01Ge\">").append(escape(line)).append("</span></div>");
            }
            page.append("</div>");
        } else {
            page.append("<div class=\"g\"><h3>No lyrics for ").append(escape(query)).append("</h3></div>");
        }
        page.append("</div></body></html>");
        byte[] body = page.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
