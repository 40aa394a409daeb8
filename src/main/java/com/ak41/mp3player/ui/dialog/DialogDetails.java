package com.ak41.mp3player.ui.dialog;

import android.content.Context;

import com.ak41.mp3player.data.model.Song;

import java.text.DecimalFormat;

public final class DialogDetails {
    public DialogDetailsListener listener;
    public Context context;
    public Song mSong;

    public DialogDetails(Context context, DialogDetailsListener listener, Song song) {
        this.listener = listener;
        this.context = context;
        mSong = song;
    }

    /**
     * Human-readable size in powers of 1024, e.g. 1536 -> log ratio 1.06 -> group 1 -> "1.5 kB".
     */
    public static String readableFileSize(long size) {
        // Zero or negative sizes give "0" with no unit.
        if (size <= 0) return "0";
        final String[] units = new String[]{"B", "kB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    public interface DialogDetailsListener {
    }
}
