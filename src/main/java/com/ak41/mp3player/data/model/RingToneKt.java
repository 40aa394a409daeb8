/*
 * Record of one ringtone file, with its name, path, length and time.
 */
package com.ak41.mp3player.data.model;

/**
 * A ringtone file made by the cutter. duration is in milliseconds, dateTime is the file's
 * modification time.
 */
public class RingToneKt {
    public String name;
    public String path;
    public long duration;
    public long dateTime;

    /**
     * Stores the values as given; nothing is checked.
     */
    public RingToneKt(String name, String path, long duration, long dateTime) {
        this.name = name;
        this.path = path;
        this.duration = duration;
        this.dateTime = dateTime;
    }
}
