/*
 * Types text out one character at a time. setText forces a spannable buffer, covers the whole text
 * with one transparent colour span and schedules typeNext. Each run of typeNext counts one more
 * character as typed, moves the span's start to that count and reposts itself every 40 ms, and the
 * last run removes the span. A new setText cancels the pending run and restarts from zero, reusing
 * the same span object.
 */
package com.ak41.mp3player.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView that types each new text out one character at a time. The whole text is set at
 * once (getText() returns all of it); the part not typed yet is drawn transparent.
 */
public class TypeWriter extends AppCompatTextView {
    private static final long CHAR_DELAY_MS = 40;
    private ForegroundColorSpan untyped;
    private int typed;
    private final Runnable typeNext = new Runnable() {
        @Override
        public void run() {
            if (!(getText() instanceof Spannable)) return;
            Spannable text = (Spannable) getText();
            // The span is narrowed from the front: for "abc", the first run leaves "bc" hidden,
            // the second leaves "c" hidden, and the third removes the span.
            typed++;
            if (typed >= text.length()) {
                text.removeSpan(untyped);
                return;
            }
            text.setSpan(untyped, typed, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            invalidate();
            postDelayed(this, CHAR_DELAY_MS);
        }
    };

    public TypeWriter(Context context) {
        super(context);
    }

    public TypeWriter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // The caller's buffer type is ignored, because the span must be moved in place inside a
        // spannable buffer.
        super.setText(text, BufferType.SPANNABLE);
        // The TextView constructor sets its text before this class's fields exist
        if (typeNext == null || !(getText() instanceof Spannable)) return;
        removeCallbacks(typeNext);
        if (untyped == null) untyped = new ForegroundColorSpan(Color.TRANSPARENT);
        Spannable shown = (Spannable) getText();
        typed = 0;
        if (shown.length() == 0) return;
        shown.setSpan(untyped, 0, shown.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        postDelayed(typeNext, CHAR_DELAY_MS);
    }
}
