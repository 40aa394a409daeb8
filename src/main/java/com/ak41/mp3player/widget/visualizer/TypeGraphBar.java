/*
 * Turns an FFT capture into 32 bar heights and paints them. onSizeChanged must run before draw, to
 * set the bar width and gap from the size and density. draw groups the FFT bins into bands and
 * takes each band's peak magnitude. It maps that peak to decibels on a 0 to 1 scale and keeps the
 * higher of this and the previous level decayed by 15%.
 */
package com.ak41.mp3player.widget.visualizer;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Draws an FFT capture as vertical bars rising from the bottom, one bar per band of frequencies.
 * Bars fall back slowly, so the graph does not flicker between captures.
 */
public class TypeGraphBar {
    private static final int BARS = 32;
    public int mSCREEN_WIDTH;
    public int mSCREEN_HEIGHT;
    public float mSCREEN_DENSITY = 1f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float[] levels = new float[BARS];
    private float barWidth, gap;

    public TypeGraphBar() {
        paint.setColor(0xFF4FC3F7);
    }

    public void onSizeChanged(int width, int height, float density) {
        mSCREEN_WIDTH = width;
        mSCREEN_HEIGHT = height;
        mSCREEN_DENSITY = density;
        gap = 2 * density;
        // 32 bars and 33 gaps share the width: 1080 px at density 3 gives 6 px gaps and bars of
        // (1080 - 198) / 32, about 27.6 px, never less than 1.
        barWidth = Math.max(1, (width - gap * (BARS + 1)) / BARS);
    }

    /**
     * Updates the bar levels from an FFT capture (byte pairs of real and imaginary parts, as
     * Visualizer.getFft gives them) and draws them.
     */
    public void draw(Canvas canvas, byte[] fft) {
        if (fft != null && fft.length >= 4) {
            int bins = fft.length / 2;
            for (int bar = 0; bar < BARS; bar++) {
                // Low frequencies get narrow bands, high ones wide bands (about logarithmic)
                int from = (int) Math.pow(bins, (double) bar / BARS);
                int to = Math.max(from + 1, (int) Math.pow(bins, (double) (bar + 1) / BARS));
                float peak = 0;
                for (int k = from; k < Math.min(bins, to); k++) {
                    float re = fft[2 * k], im = fft[2 * k + 1];
                    peak = Math.max(peak, (float) Math.hypot(re, im));
                }
                // Decibels of a magnitude up to 128*sqrt(2), scaled to 0..1
                float level = peak <= 0 ? 0 : (float) Math.max(0, 20 * Math.log10(peak) / 45);
                // A level rises at once to a louder peak but falls by at most 15% per frame.
                levels[bar] = Math.max(Math.min(1, level), levels[bar] * 0.85f);
            }
        } else {
            // With no capture, the bars only decay toward zero.
            for (int bar = 0; bar < BARS; bar++) levels[bar] *= 0.85f;
        }
        for (int bar = 0; bar < BARS; bar++) {
            float left = gap + bar * (barWidth + gap);
            // The level is the fraction of the view height, measured up from the bottom.
            float top = mSCREEN_HEIGHT * (1 - levels[bar]);
            canvas.drawRect(left, top, left + barWidth, mSCREEN_HEIGHT, paint);
        }
    }
}
