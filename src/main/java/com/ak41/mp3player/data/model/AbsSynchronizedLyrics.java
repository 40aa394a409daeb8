/*
 * Renders synchronized lyrics as plain text by joining the parsed lines in ascending key order,
 * falling back to the base Lyrics text when parsing leaves them invalid.
 */
package com.ak41.mp3player.data.model;

import android.util.SparseArray;

public abstract class AbsSynchronizedLyrics extends Lyrics {
    public final SparseArray<String> lines = new SparseArray<>();

    @Override
    public String getText() {
        parse(false);
        if (!valid) {
            return super.getText();
        }

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < lines.size(); i++) {
            sb.append(lines.valueAt(i)).append("\r\n");
        }
        return sb.toString().trim().replaceAll("(\r?\n){3,}","\r\n\r\n");
    }

    @Override
    public boolean isValid() {
        parse(true);
        return valid;
    }
}
