/*
 * Host stand-in for the mobile video site (m.youtube.com) that ui.fragment.tab_search.
 * FragmentSearchVideo shows in its web view: a local HTTP server with the home page (/), the
 * results page for a query (/results?search_query=...) and a watch page per video (/watch?v=ID).
 * The results are made from the query: three videos titled "<query> (official video)",
 * "<query> (live)" and "<query> (lyrics)", each linked as <a href="/watch?v=ID">title</a> with an
 * 11-character id computed from its title; the watch page's title is the video's title. Point the
 * app at it with FragmentSearchVideo.homeUrl = server.home() and searchUrl = server.searchUrl()
 * (or -Dmp3player.video.home=... -Dmp3player.video.search=...).
 */
package com.ak41.mp3player.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class VideoServer implements AutoCloseable {
    private static final String[] KINDS = {"official video", "live", "lyrics"};
    private final HttpServer server;
    /** The titles of the videos listed so far, by id. */
    private final Map<String, String> titles = new ConcurrentHashMap<>();

    private VideoServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::page);
        server.start();
    }

    public static VideoServer start() throws IOException {
        return new VideoServer();
    }

    /** The home address to give FragmentSearchVideo.homeUrl. */
    public String home() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The search address (the query is appended) to give FragmentSearchVideo.searchUrl. */
    public String searchUrl() {
        return home() + "results?search_query=";
    }

    private void page(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        StringBuilder html = new StringBuilder("<html><head><title>");
        if (path.equals("/results")) {
            // Every query gets exactly these three results, even a blank one, unlike the real
            // site, whose results come from its catalogue.
            String query = SuggestServer.param(exchange, "search_query").trim();
            html.append(SuggestServer.escape(query)).append(" - YouTube</title></head><body>");
            for (String kind : KINDS) {
                String title = query + " (" + kind + ")";
                String id = id(title);
                titles.put(id, title);
                html.append("<div class=\"result\"><a href=\"/watch?v=").append(id).append("\">")
                        .append(SuggestServer.escape(title)).append("</a></div>");
            }
        } else if (path.equals("/watch") && titles.containsKey(SuggestServer.param(exchange, "v"))) {
            String title = titles.get(SuggestServer.param(exchange, "v"));
            html.append(SuggestServer.escape(title)).append("</title></head><body><h1>")
                    .append(SuggestServer.escape(title)).append("</h1><div id=\"player\"></div>");
        } else {
            // Any other path gets this home page with a search form. So does a watch id that no
            // results page of this server has listed, unlike the real site, which answers an
            // unknown video with its own page.
            html.append("YouTube</title></head><body><form action=\"/results\">"
                    + "<input name=\"search_query\"><button>Search</button></form>");
        }
        html.append("</body></html>");
        SuggestServer.send(exchange, "text/html; charset=utf-8", html.toString());
    }

    /** An 11-character video id (as the site's ids are) computed from the title. */
    private static String id(String title) {
        try {
            // The same title always gives the same id, so a repeated query reuses its ids. On the
            // real site, ids are assigned per upload, and two videos with one title have different
            // ids.
            byte[] hash = MessageDigest.getInstance("SHA-1").digest(title.getBytes(StandardCharsets.UTF_8));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(hash).substring(0, 11);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
