/*
 * Final Downloader implementation whose static instance SuggestionWorker creates lazily and
 * shares.
 */
package com.ak41.mp3player.suggestion;

public final class Downloader2 implements Downloader {

    public static Downloader2 instance;
}
