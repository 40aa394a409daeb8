/*
 * Checks that TypeWriter shows new text one character at a time. The full text is set at once, and
 * the part not typed yet is covered by a transparent ForegroundColorSpan, whose start typedUpTo
 * finds. Robolectric advances the main looper to drive the typing.
 */
package com.ak41.mp3player.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TypeWriterTest {

    /** Index where the transparent (not typed yet) part starts, or the length when all shows. */
    private static int typedUpTo(TypeWriter view) {
        Spanned text = (Spanned) view.getText();
        // Only a transparent span marks untyped text, so any other colour span is skipped.
        for (ForegroundColorSpan span : text.getSpans(0, text.length(), ForegroundColorSpan.class)) {
            if (span.getForegroundColor() == Color.TRANSPARENT) return text.getSpanStart(span);
        }
        return text.length();
    }

    @Test
    public void newTextIsTypedOutOneCharacterAtATime() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TypeWriter view = new TypeWriter(activity);
        activity.setContentView(view);
        // The whole string is present at once, and only its colouring changes as typing goes on.
        view.setText("Song - Artist");
        assertEquals("Song - Artist", view.getText().toString());
        assertEquals(0, typedUpTo(view));
        // After 160 ms four characters show, one every 40 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40 * 4));
        assertEquals(4, typedUpTo(view));
        // A further second is enough for all 13 characters of Song - Artist.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(13, typedUpTo(view));
    }
}
