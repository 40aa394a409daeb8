/*
 * Host stand-in for the Google suggestion address that suggestion.SuggestionWorker asks
 * (suggestqueries.google.com/complete/search?output=toolbar&ds=yt&q=...): a local HTTP server that
 * answers /complete/search with the toolbar XML the worker parses, one
 * <CompleteSuggestion><suggestion data="..."/></CompleteSuggestion> per entry of its word list
 * that starts with the typed text (compared without case), at most ten. Point the app at it with
 * SuggestionWorker.suggestUrl = server.url() (or -Dmp3player.suggest.url=...).
 */
package com.ak41.mp3player.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class SuggestServer implements AutoCloseable {
    private final HttpServer server;
    private final List<String> words;

    private SuggestServer(List<String> words) throws IOException {
        this.words = new ArrayList<>(words);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/complete/search", this::suggest);
        server.start();
    }

    /** Starts a server on a free loopback port that suggests from words (e.g. song titles). */
    public static SuggestServer start(List<String> words) throws IOException {
        return new SuggestServer(words);
    }

    /** The address to give SuggestionWorker.suggestUrl. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/complete/search";
    }

    private void suggest(HttpExchange exchange) throws IOException {
        String query = param(exchange, "q").toLowerCase(Locale.ROOT);
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\"?><toplevel>");
        int count = 0;
        for (String word : words) {
            // Words are matched by prefix in list order and cut off at ten, with no ranking,
            // unlike the real service, which picks and orders its suggestions from its own search
            // data.
            if (count < 10 && word.toLowerCase(Locale.ROOT).startsWith(query)) {
                xml.append("<CompleteSuggestion><suggestion data=\"").append(escape(word))
                        .append("\"/></CompleteSuggestion>");
                count++;
            }
        }
        xml.append("</toplevel>");
        send(exchange, "text/xml; charset=utf-8", xml.toString());
    }

    /** The decoded value of a query parameter of the request, or "". */
    static String param(HttpExchange exchange, String name) throws IOException {
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String part : raw.split("&")) {
                if (part.startsWith(name + "=")) {
                    return URLDecoder.decode(part.substring(name.length() + 1), "UTF-8");
                }
            }
        }
        return "";
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static void send(HttpExchange exchange, String type, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
