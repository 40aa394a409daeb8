/*
 * Draws a sound file's loudness as a scrollable, zoomable waveform and turns the user's gestures
 * into listener calls. setSoundFile smooths and scales the frame gains and builds the list of zoom
 * levels. onDraw then builds one height per pixel for the current level, when none is cached, and
 * paints the wave, selection, playback line and time marks. The listener owns scrolling and
 * selection: it writes the public offset and selection fields, calls the zoom and conversion
 * methods, and is told after every draw. Any zoom change rescales every pixel position and drops
 * the per-pixel cache, so the next draw rebuilds it.
 */
package com.ak41.mp3player.ringtone;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.ak41.mp3player.ringtone.soundfile.CheapSoundFile;

import java.util.ArrayList;
import java.util.List;

/**
 * The ringtone editor's waveform: the sound file's frame gains drawn as a mirrored wave, with the
 * selection (mSelectionStart..mSelectionEnd) lit, a playback line and a time scale. Positions are
 * pixels at the current zoom level, counted from the start of the sound; mOffset is the first one
 * shown. Zoom level 0 is the closest (2 pixels a frame); each level out halves it. Touches,
 * flings and pinches are reported to the listener, which scrolls and zooms.
 */
public class WaveformView extends View {

    public interface WaveformListener {
        void waveformTouchStart(float x);

        void waveformTouchMove(float x);

        void waveformTouchEnd();

        void waveformFling(float x);

        void waveformDraw();

        void waveformZoomIn();

        void waveformZoomOut();
    }

    public boolean mInitialized;
    public int mNumZoomLevels;
    public int mZoomLevel;
    public int mOffset;
    public int mSelectionStart;
    public int mSelectionEnd;
    /**
     * -1 means no playback line: drawn positions are never negative, so it matches no pixel, and
     * zoom changes leave it at -1.
     */
    private int mPlaybackPos = -1;
    private CheapSoundFile mSoundFile;
    /**
     * One smoothed gain per frame, scaled so the loudest is 1; rebuilt by each setSoundFile with a
     * file.
     */
    private double[] mFrameValues;
    /**
     * Pixels per frame for each zoom level: index 0 is 2 and each next one is half the one before.
     */
    private double[] mPixelsPerFrame;
    /**
     * Cache of one wave height per pixel at the current level; null means onDraw must rebuild it,
     * and every zoom, density or file change sets it to null.
     */
    private double[] mValuesAtThisZoomLevel;
    private float mDensity = 1f;
    private WaveformListener mListener;
    private final Paint mGridPaint = new Paint();
    private final Paint mSelectedLinePaint = new Paint();
    private final Paint mUnselectedLinePaint = new Paint();
    private final Paint mUnselectedBkgndLinePaint = new Paint();
    private final Paint mPlaybackLinePaint = new Paint();
    private final Paint mTimecodePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleGestureDetector;
    /**
     * Horizontal finger span at the pinch start or at the last zoom step; the next 40 dp are
     * measured from it.
     */
    private float mInitialScaleSpan;

    public WaveformView(Context context) {
        this(context, null);
    }

    public WaveformView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(false);
        mGridPaint.setColor(0xFF555555);
        mSelectedLinePaint.setColor(0xFF4FC3F7);
        mUnselectedLinePaint.setColor(0xFF9E9E9E);
        mUnselectedBkgndLinePaint.setColor(0xFF212121);
        mPlaybackLinePaint.setColor(0xFFFF5252);
        mTimecodePaint.setColor(0xFFE0E0E0);
        // Not yet scaled by density; recomputeHeights rescales it.
        mTimecodePaint.setTextSize(12f);
        // Only onFling returns true in this listener, so the detector claims an event only when it
        // ends a fling, and onTouchEvent then skips waveformTouchEnd for that lift.
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                if (mListener != null) mListener.waveformFling(vx);
                return true;
            }
        });
        mScaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector d) {
                mInitialScaleSpan = Math.abs(d.getCurrentSpanX());
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector d) {
                float span = Math.abs(d.getCurrentSpanX());
                // Each 40 dp of spreading or pinching is one zoom step
                if (span - mInitialScaleSpan > 40 * mDensity) {
                    if (mListener != null) mListener.waveformZoomIn();
                    // Resetting the base after each step lets one long spread zoom several levels:
                    // at density 2, a span growing from 100 to 185 px zooms in once and 185
                    // becomes the new base.
                    mInitialScaleSpan = span;
                } else if (span - mInitialScaleSpan < -40 * mDensity) {
                    if (mListener != null) mListener.waveformZoomOut();
                    mInitialScaleSpan = span;
                }
                return true;
            }
        });
    }

    public void setListener(WaveformListener listener) {
        mListener = listener;
    }

    /**
     * Must run before zooming or drawing a wave. A null file makes onDraw draw no wave but leaves
     * the arrays and mInitialized as they were; selection and offset are never reset here.
     */
    public void setSoundFile(CheapSoundFile soundFile) {
        mSoundFile = soundFile;
        if (soundFile == null) return;
        int n = soundFile.getNumFrames();
        int[] gains = soundFile.getFrameGains();
        // Each frame's gain smoothed with its neighbours, then scaled to 0..1
        mFrameValues = new double[n];
        double max = 0;
        // Example: gains 0, 30, 60 average to 15, 30, 45 (the ends use two values, the middle
        // three), then dividing by 45 gives about 0.33, 0.67 and 1.
        for (int i = 0; i < n; i++) {
            int from = Math.max(0, i - 1), to = Math.min(n - 1, i + 1);
            double sum = 0;
            for (int j = from; j <= to; j++) sum += gains[j];
            mFrameValues[i] = sum / (to - from + 1);
            max = Math.max(max, mFrameValues[i]);
        }
        // A silent file leaves every value 0 rather than dividing by zero.
        if (max > 0) for (int i = 0; i < n; i++) mFrameValues[i] /= max;
        // Levels from 2 pixels a frame outwards, down to the one at which the whole sound fits
        // the width; that one is shown first
        int width = getMeasuredWidth() > 0 ? getMeasuredWidth() : getResources().getDisplayMetrics().widthPixels;
        List<Double> levels = new ArrayList<>();
        double ppf = 2;
        levels.add(ppf);
        // Example: 1000 frames on a 1080 px view gives levels 2 and 1 (2000 px is too wide, 1000
        // fits), and level 1 is chosen; at most 16 levels, so a very long sound can still be wider
        // than the view.
        while (n * ppf > width && levels.size() < 16) {
            ppf /= 2;
            levels.add(ppf);
        }
        mNumZoomLevels = levels.size();
        mPixelsPerFrame = new double[mNumZoomLevels];
        for (int i = 0; i < mNumZoomLevels; i++) mPixelsPerFrame[i] = levels.get(i);
        mZoomLevel = mNumZoomLevels - 1;
        mValuesAtThisZoomLevel = null;
        mInitialized = true;
        invalidate();
    }

    private double pixelsPerFrame() {
        // One pixel per frame until a file has been set.
        return mPixelsPerFrame == null ? 1 : mPixelsPerFrame[mZoomLevel];
    }

    /** Seconds of sound in one frame. */
    private double secondsPerFrame() {
        // Example: 1152 samples a frame at 44100 Hz is about 0.0261 s; 0 with no file, which the
        // conversions below check.
        return mSoundFile == null ? 0 : (double) mSoundFile.getSamplesPerFrame() / mSoundFile.getSampleRate();
    }

    public int maxPos() {
        // Full wave width at this level, e.g. 1000 frames at 2 pixels a frame is 2000; also the
        // length of the per-pixel cache.
        return mSoundFile == null ? 0 : (int) (mSoundFile.getNumFrames() * pixelsPerFrame());
    }

    public double pixelsToSeconds(int pixels) {
        return pixels / pixelsPerFrame() * secondsPerFrame();
    }

    public int secondsToPixels(double seconds) {
        double spf = secondsPerFrame();
        // Rounded to the nearest pixel: 1 s at 0.0261 s a frame and 2 pixels a frame is 76.6,
        // giving 77.
        return spf == 0 ? 0 : (int) (seconds / spf * pixelsPerFrame() + 0.5);
    }

    public int secondsToFrames(double seconds) {
        double spf = secondsPerFrame();
        return spf == 0 ? 0 : (int) (seconds / spf + 0.5);
    }

    public int millisecsToPixels(int msecs) {
        return secondsToPixels(msecs / 1000.0);
    }

    public int pixelsToMillisecs(int pixels) {
        return (int) (pixelsToSeconds(pixels) * 1000 + 0.5);
    }

    public int getStart() {
        return mSelectionStart;
    }

    public int getEnd() {
        return mSelectionEnd;
    }

    public int getOffset() {
        return mOffset;
    }

    public int getZoomLevel() {
        return mZoomLevel;
    }

    public void setPlayback(int pos) {
        mPlaybackPos = pos;
    }

    /**
     * Steps one level at a time so each step rescales the positions; a target outside
     * 0..mNumZoomLevels-1 stops at the nearest end.
     */
    public void setZoomLevel(int zoomLevel) {
        while (mZoomLevel > zoomLevel && mZoomLevel > 0) zoomIn();
        while (mZoomLevel < zoomLevel && mZoomLevel < mNumZoomLevels - 1) zoomOut();
    }

    public void zoomIn() {
        // Before a file is set mNumZoomLevels is 0, so neither zoomIn nor zoomOut reaches
        // setLevelKeepingCenter, which reads mPixelsPerFrame.
        if (mZoomLevel > 0) setLevelKeepingCenter(mZoomLevel - 1);
    }

    public void zoomOut() {
        if (mZoomLevel < mNumZoomLevels - 1) setLevelKeepingCenter(mZoomLevel + 1);
    }

    /** Changes the level, scaling the positions so the same sound stays in the middle. */
    private void setLevelKeepingCenter(int level) {
        // Taken before mZoomLevel changes, since it needs the old level's size.
        double ratio = mPixelsPerFrame[level] / mPixelsPerFrame[mZoomLevel];
        int half = getMeasuredWidth() / 2;
        mZoomLevel = level;
        mSelectionStart = (int) (mSelectionStart * ratio);
        mSelectionEnd = (int) (mSelectionEnd * ratio);
        if (mPlaybackPos >= 0) mPlaybackPos = (int) (mPlaybackPos * ratio);
        // Scales the pixel under the view's centre and puts it back at the centre, clamped to
        // 0..maxPos()-half. Example: going from 1 to 2 pixels a frame gives ratio 2, and offset
        // 100 with half 540 becomes 640*2-540 = 740.
        mOffset = Math.max(0, Math.min((int) ((mOffset + half) * ratio) - half, maxPos() - half));
        mValuesAtThisZoomLevel = null;
        invalidate();
    }

    /**
     * An offset scrolled left towards the goal, kept so the view's centre does not pass the
     * start of the sound.
     */
    public int computeDoublingLeftOfCenter(int offset, int goal) {
        // May go below 0, down to minus half the width, so the start of the sound can sit at the
        // centre; drawWave skips negative positions.
        return Math.max(-getMeasuredWidth() / 2, Math.min(offset, goal));
    }

    /**
     * An offset scrolled right towards the goal, kept so the view's centre does not pass the end
     * of the sound.
     */
    public int computeDoublingRightOfCenter(int offset, int goal) {
        // For a sound shorter than half the view this bound is negative and wins over the goal.
        return Math.min(maxPos() - getMeasuredWidth() / 2, Math.max(offset, goal));
    }

    /** Sets the density the drawing scales by, and recomputes the wave at this zoom level. */
    public void recomputeHeights(float density) {
        mDensity = density;
        mTimecodePaint.setTextSize(12 * density);
        mValuesAtThisZoomLevel = null;
        invalidate();
    }

    /** The wave's height (0..1) at each pixel of this zoom level. */
    private void computeValuesForThisZoomLevel() {
        double ppf = pixelsPerFrame();
        int n = mFrameValues.length;
        // Below 1 pixel a frame several frames share a pixel; above 1, one frame spans several
        // pixels.
        double[] values = new double[maxPos()];
        for (int p = 0; p < values.length; p++) {
            // Each pixel takes the peak of the frames it covers: at 0.5 pixels a frame pixel 0
            // covers frames 0 and 1; at 2, pixels 2 and 3 both show frame 1, since last never
            // falls below first.
            int first = (int) (p / ppf), last = Math.min(n - 1, Math.max(first, (int) ((p + 1) / ppf) - 1));
            double v = 0;
            for (int f = first; f <= last && f < n; f++) v = Math.max(v, mFrameValues[f]);
            values[p] = v;
        }
        mValuesAtThisZoomLevel = values;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mListener == null) return super.onTouchEvent(event);
        // The scale detector sees every event first, and while a pinch is in progress nothing
        // reaches the fling or touch callbacks.
        mScaleGestureDetector.onTouchEvent(event);
        if (mScaleGestureDetector.isInProgress()) return true;
        if (mGestureDetector.onTouchEvent(event)) return true;
        // Other actions, such as extra pointers and cancel, are consumed without a callback.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mListener.waveformTouchStart(event.getX());
                break;
            case MotionEvent.ACTION_MOVE:
                mListener.waveformTouchMove(event.getX());
                break;
            case MotionEvent.ACTION_UP:
                mListener.waveformTouchEnd();
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mSoundFile != null && mFrameValues != null) {
            // Rebuilt here, on demand, so several changes before one draw cost one rebuild.
            if (mValuesAtThisZoomLevel == null) computeValuesForThisZoomLevel();
            drawWave(canvas);
        }
        // Called after every draw, with or without a wave.
        if (mListener != null) mListener.waveformDraw();
    }

    private void drawWave(Canvas canvas) {
        int width = getMeasuredWidth(), height = getMeasuredHeight();
        // The top 1.5 text heights are a strip for the time labels; the wave is centred in the
        // rest with a 2 dp margin above and below.
        float textHeight = mTimecodePaint.getTextSize() * 1.5f;
        float ctr = textHeight + (height - textHeight) / 2f;
        float half = (height - textHeight) / 2f - 2 * mDensity;
        double[] values = mValuesAtThisZoomLevel;
        for (int i = 0; i < width; i++) {
            // pos is the pixel within the whole wave; it is negative when the offset is left of
            // the start.
            int pos = mOffset + i;
            if (pos < 0) continue;
            if (pos >= values.length) break;
            // The selection is half-open: the pixel at mSelectionEnd is drawn unselected.
            boolean selected = pos >= mSelectionStart && pos < mSelectionEnd;
            // Unselected columns get a dark background from below the label strip down before the
            // wave line.
            if (!selected) canvas.drawLine(i, textHeight, i, height, mUnselectedBkgndLinePaint);
            float h = (float) (values[pos] * half);
            canvas.drawLine(i, ctr - h, i, ctr + 1 + h, selected ? mSelectedLinePaint : mUnselectedLinePaint);
            if (pos == mPlaybackPos) canvas.drawLine(i, 0, i, height, mPlaybackLinePaint);
        }
        // Time marks: the shortest of these steps that leaves 50 dp between two marks
        int[] steps = {1, 2, 5, 10, 15, 30, 60, 120, 300, 600};
        // Derived from 1000 s so the pixel rounding in secondsToPixels still leaves a fractional
        // rate, e.g. 38.28 px/s rather than 38.
        double pxPerSecond = secondsToPixels(1000) / 1000.0;
        int step = steps[steps.length - 1];
        // Example: 38.28 px/s at density 2 needs 100 px; steps 1 and 2 give 38 and 77 px, 5 gives
        // 191, so marks fall every 5 s. If no step reaches it, 600 s is used.
        for (int s : steps) {
            if (s * pxPerSecond >= 50 * mDensity) {
                step = s;
                break;
            }
        }
        // At a rate of 0 every mark would sit at the same x, so no marks are drawn.
        if (pxPerSecond <= 0) return;
        // First multiple of step at or after the left edge, e.g. an edge at 12.4 s with step 5
        // starts at 15.
        int firstMark = (int) Math.ceil(pixelsToSeconds(Math.max(0, mOffset)) / step) * step;
        for (int sec = firstMark; ; sec += step) {
            float x = (float) (sec * pxPerSecond) - mOffset;
            // Stops past the view's right edge or past the end of the wave.
            if (x > width || sec * pxPerSecond > values.length) break;
            canvas.drawLine(x, textHeight, x, height, mGridPaint);
            // Minutes and two-digit seconds, e.g. 75 becomes 1:15; Locale.ROOT keeps the digits
            // ASCII whatever the device language.
            canvas.drawText(String.format(java.util.Locale.ROOT, "%d:%02d", sec / 60, sec % 60), x + 2 * mDensity,
                    mTimecodePaint.getTextSize(), mTimecodePaint);
        }
    }
}
