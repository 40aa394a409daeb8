/*
 * Draws a circular or elliptical arc seek bar and turns touches into progress. The constructor
 * reads the XML attributes, and onSizeChanged fits the arc's rectangle to the view. onDraw paints
 * the track, the progress and the pointer from progress / max. onTouchEvent converts the finger's
 * angle into progress, with the lock keeping a drag from jumping between the ends. The setters and
 * touches keep progress between 0 and max, and only touches call the listener.
 */
package com.ak41.mp3player.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ak41.mp3player.R;

/**
 * A seek bar drawn as an arc (clockwise from csb_start_angle to csb_end_angle, degrees with 0 at
 * three o'clock). A finger on the ring sets the progress from its angle and reports it to the
 * listener; setProgress from code reports nothing.
 */
public class CircularSeekBar extends View {

    public interface OnCircularSeekBarChangeListener {
        /** Called with the progress a user's touch chose. */
        void onProgressChanged(int progress);
    }

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint haloPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    /**
     * Sizes are in pixels; the two radii read from attributes apply only when useCustomRadii is
     * set.
     */
    private float strokeWidth, xRadius, yRadius, pointerRadius, haloWidth, haloBorderWidth;
    private float startAngle, endAngle;
    private boolean lockEnabled, maintainEqualCircle, moveOutsideCircle, useCustomRadii;
    /**
     * pointerAlphaOnTouch is a paint alpha from 0 to 255, used while a finger drags.
     */
    private int max, progress, pointerAlphaOnTouch, haloColor, haloColorOnTouch;
    /**
     * True from a press on the ring until the finger lifts or the gesture is cancelled; it changes
     * the pointer's look and gates moves.
     */
    private boolean tracking;
    private OnCircularSeekBarChangeListener listener;

    public CircularSeekBar(Context context) {
        this(context, null);
    }

    public CircularSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float dp = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircularSeekBar);
        circlePaint.setColor(a.getColor(R.styleable.CircularSeekBar_csb_circle_color, Color.DKGRAY));
        fillPaint.setColor(a.getColor(R.styleable.CircularSeekBar_csb_circle_fill, Color.TRANSPARENT));
        progressPaint.setColor(a.getColor(R.styleable.CircularSeekBar_csb_circle_progress_color, Color.CYAN));
        strokeWidth = a.getDimension(R.styleable.CircularSeekBar_csb_circle_stroke_width, 5 * dp);
        xRadius = a.getDimension(R.styleable.CircularSeekBar_csb_circle_x_radius, 30 * dp);
        yRadius = a.getDimension(R.styleable.CircularSeekBar_csb_circle_y_radius, 30 * dp);
        // Start and end both default to 270, which totalDegrees turns into a full circle starting
        // at twelve o'clock.
        endAngle = a.getFloat(R.styleable.CircularSeekBar_csb_end_angle, 270f);
        lockEnabled = a.getBoolean(R.styleable.CircularSeekBar_csb_lock_enabled, true);
        maintainEqualCircle = a.getBoolean(R.styleable.CircularSeekBar_csb_maintain_equal_circle, true);
        max = a.getInt(R.styleable.CircularSeekBar_csb_max, 100);
        moveOutsideCircle = a.getBoolean(R.styleable.CircularSeekBar_csb_move_outside_circle, false);
        pointerAlphaOnTouch = a.getInt(R.styleable.CircularSeekBar_csb_pointer_alpha_ontouch, 100);
        pointerPaint.setColor(a.getColor(R.styleable.CircularSeekBar_csb_pointer_color, Color.CYAN));
        haloBorderWidth = a.getDimension(R.styleable.CircularSeekBar_csb_pointer_halo_border_width, 2 * dp);
        haloColor = a.getColor(R.styleable.CircularSeekBar_csb_pointer_halo_color, 0x80FFFFFF);
        haloColorOnTouch = a.getColor(R.styleable.CircularSeekBar_csb_pointer_halo_color_ontouch, 0xB0FFFFFF);
        haloWidth = a.getDimension(R.styleable.CircularSeekBar_csb_pointer_halo_width, 6 * dp);
        pointerRadius = a.getDimension(R.styleable.CircularSeekBar_csb_pointer_radius, 7 * dp);
        progress = a.getInt(R.styleable.CircularSeekBar_csb_progress, 0);
        startAngle = a.getFloat(R.styleable.CircularSeekBar_csb_start_angle, 270f);
        useCustomRadii = a.getBoolean(R.styleable.CircularSeekBar_csb_use_custom_radii, false);
        a.recycle();
        // The track and the progress share a width and round caps so the progress lies exactly on
        // the track; the fill paint keeps the default fill style.
        for (Paint p : new Paint[]{circlePaint, progressPaint}) {
            p.setStyle(Paint.Style.STROKE);
            p.setStrokeWidth(strokeWidth);
            p.setStrokeCap(Paint.Cap.ROUND);
        }
        haloPaint.setStyle(Paint.Style.STROKE);
        haloPaint.setStrokeWidth(haloBorderWidth);
    }

    public void setOnSeekBarChangeListener(OnCircularSeekBarChangeListener l) {
        listener = l;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        // max is kept at 1 or more so onDraw never divides by zero; a progress above the new max
        // is cut down to it.
        this.max = Math.max(1, max);
        if (progress > this.max) progress = this.max;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // Clamped into 0..max. Unlike a touch, this never calls the listener, so code that sets
        // progress is not told of its own change.
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    /** Degrees the arc spans clockwise from its start; equal angles make a full circle. */
    private float totalDegrees() {
        // Java's % keeps the sign of the dividend, hence adding 360 and taking % again. For
        // example, start 135 and end 45 give (-90 + 360) % 360 = 270 degrees.
        float d = ((endAngle - startAngle) % 360 + 360) % 360;
        return d == 0 ? 360 : d;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The rectangle is inset by the pointer and its halo so both stay inside the view at any
        // angle. Example: a 200 by 160 px view with a 15 px inset gives radii 85 and 65, and with
        // maintainEqualCircle both become 65.
        float inset = pointerRadius + haloWidth + haloBorderWidth;
        float rx = w / 2f - inset, ry = h / 2f - inset;
        if (useCustomRadii) {
            // Custom radii can only shrink the arc below what fits, never enlarge it.
            rx = Math.min(rx, xRadius);
            ry = Math.min(ry, yRadius);
        }
        if (maintainEqualCircle) rx = ry = Math.min(rx, ry);
        arcRect.set(w / 2f - rx, h / 2f - ry, w / 2f + rx, h / 2f + ry);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float total = totalDegrees();
        // Example: a 270 degree arc at progress 25 of 100 sweeps 67.5 degrees.
        float sweep = total * progress / max;
        canvas.drawOval(arcRect, fillPaint);
        canvas.drawArc(arcRect, startAngle, total, false, circlePaint);
        canvas.drawArc(arcRect, startAngle, sweep, false, progressPaint);
        // The pointer sits at the end of the progress on the ellipse. Because y grows downward,
        // angles rise clockwise, matching drawArc.
        double rad = Math.toRadians(startAngle + sweep);
        float px = (float) (arcRect.centerX() + arcRect.width() / 2 * Math.cos(rad));
        float py = (float) (arcRect.centerY() + arcRect.height() / 2 * Math.sin(rad));
        haloPaint.setColor(tracking ? haloColorOnTouch : haloColor);
        // haloPaint strokes, so this draws a ring around the pointer at the pointer radius plus
        // haloWidth.
        canvas.drawCircle(px, py, pointerRadius + haloWidth, haloPaint);
        pointerPaint.setAlpha(tracking ? pointerAlphaOnTouch : 255);
        canvas.drawCircle(px, py, pointerRadius, pointerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - arcRect.centerX(), dy = event.getY() - arcRect.centerY();
        // A touch counts as on the ring when its distance from the centre is within reach of the
        // radius, taken here as half the larger side.
        float radius = Math.max(arcRect.width(), arcRect.height()) / 2;
        float distance = (float) Math.hypot(dx, dy);
        float reach = strokeWidth + pointerRadius + haloWidth;
        boolean onRing = Math.abs(distance - radius) <= reach;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A press off the ring returns false, so the touch goes to the views behind. A
                // press on it stops parents, such as scrolling lists, from taking over the drag.
                if (!onRing) return false;
                tracking = true;
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // While tracking, a move that strays off the ring with moveOutsideCircle off is
                // still claimed but leaves progress as it was.
                if (!tracking || (!onRing && !moveOutsideCircle)) return tracking;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!tracking) return false;
                tracking = false;
                invalidate();
                // A cancelled gesture ends tracking without using its position; a lift goes on to
                // set the final progress from where the finger left.
                if (event.getActionMasked() == MotionEvent.ACTION_CANCEL) return true;
                break;
            default:
                // Other actions, such as a second finger, are claimed only during a drag and
                // change nothing.
                return tracking;
        }
        // atan2 gives -180 to 180 degrees, clockwise from three o'clock since y grows downward;
        // fromStart turns that into 0 to 360 measured from the arc's start. Example: with start
        // 135 over 270 degrees, a finger at 0 gives fromStart 225 and progress round(225 / 270 *
        // 100) = 83.
        float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
        float fromStart = ((angle - startAngle) % 360 + 360) % 360;
        float total = totalDegrees();
        int newProgress;
        // Example: a finger at 80 degrees gives fromStart 305, which is 35 past the end and 55
        // before the start, so progress becomes max; a tie goes to 0.
        if (fromStart > total) {
            // In the gap of an open arc: the nearer end
            newProgress = fromStart - total < 360 - fromStart ? max : 0;
        } else {
            newProgress = Math.round(fromStart / total * max);
        }
        // With the lock, a drag does not jump across the start between the two ends
        if (lockEnabled && event.getActionMasked() != MotionEvent.ACTION_DOWN
                && Math.abs(newProgress - progress) > max / 2) {
            // Example with max 100: dragging from 95 across the start to 3 differs by 92, more
            // than 50, so progress stays at 100 instead of jumping, and the finger has to come
            // back to move it. max / 2 is integer division. A press may still jump anywhere.
            newProgress = progress > max / 2 ? max : 0;
        }
        // A press on the ring always reports, even at the same value; moves and lifts report only
        // real changes.
        if (newProgress != progress || event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            progress = newProgress;
            invalidate();
            if (listener != null) listener.onProgressChanged(progress);
        }
        return true;
    }
}
