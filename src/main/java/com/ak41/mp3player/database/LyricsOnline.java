/*
 * Plain holder that LyricsDao fills from one LYRICS row, column by column in the constructor's
 * order. All fields are public and can be changed later.
 */
package com.ak41.mp3player.database;

/**
 * One row of the LYRICS table: lyrics kept for a song that could not take them in its tags.
 * typeLyric 0 is HTML found online; other values are plain text.
 */
public class LyricsOnline {
    public String pathSong;
    public String nameSong;
    public String lyricData;
    public int typeLyric;

    public LyricsOnline(String pathSong, String nameSong, String lyricData, int typeLyric) {
        this.pathSong = pathSong;
        this.nameSong = nameSong;
        this.lyricData = lyricData;
        this.typeLyric = typeLyric;
    }
}
