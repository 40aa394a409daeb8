/*
 * Draws the target as an oval or rectangle with a white cross and keeps the hit region in step
 * with the view's size. onSizeChanged builds the shape inset by zoomSize on every side and turns
 * it into region. onDraw grows the shape back out by zoomSize and switches colour while inRange is
 * set. setVibrator keeps its own armed flag, so its owner may call it on every move.
 */
package com.ak41.mp3player.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;
import android.graphics.RectF;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.View;

import com.ak41.mp3player.R;
import com.ak41.mp3player.listener.OnTouchRangeListener;

/**
 * The close target of the floating player. Its owner tests a finger against {@link #region}
 * (view coordinates), sets {@link #inRange} and invalidates: the shape then grows by zoomSize and
 * takes inRangeColor. setVibrator buzzes once each time the finger enters the range.
 */
public class DefaultCloseView extends View {
    /**
     * shapeType 1 draws an oval; every other value draws a rectangle.
     */
    private static final int SHAPE_OVAL = 1;
    public boolean inRange;
    public final Region region = new Region();
    public OnTouchRangeListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF shape = new RectF();
    private final Path path = new Path();
    /**
     * ARGB colours used until the attributes override them.
     */
    private int inRangeColor = 0xAAFF4444;
    private int normalColor = 0x66000000;
    private int shapeType = SHAPE_OVAL;
    private float zoomSize;
    /**
     * Set after a buzz and cleared when the finger leaves, so one entry gives one buzz however
     * many moves follow.
     */
    private boolean vibrated;

    public DefaultCloseView(Context context) {
        this(context, null);
    }

    public DefaultCloseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DefaultCloseView);
        inRangeColor = a.getColor(R.styleable.DefaultCloseView_inRangeColor, inRangeColor);
        normalColor = a.getColor(R.styleable.DefaultCloseView_normalColor, normalColor);
        shapeType = a.getInt(R.styleable.DefaultCloseView_shapeType, shapeType);
        zoomSize = a.getDimension(R.styleable.DefaultCloseView_zoomSize,
                8 * getResources().getDisplayMetrics().density);
        a.recycle();
    }

    public void setTouchRangeListener(OnTouchRangeListener listener) {
        this.listener = listener;
    }

    /** Buzzes when the finger has just come into range; leaving the range re-arms it. */
    public void setVibrator(boolean inRange) {
        if (!inRange) {
            vibrated = false;
            return;
        }
        // A call made while still in range after the buzz does nothing.
        if (vibrated) return;
        vibrated = true;
        Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null || !vibrator.hasVibrator()) return;
        // Before API 26 only the duration form exists; both run a 50 ms buzz.
        if (Build.VERSION.SDK_INT >= 26) {
            vibrator.vibrate(VibrationEffect.createOneShot(50, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(50);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The target is the shape at its normal size, inset by zoomSize so it can grow
        shape.set(zoomSize, zoomSize, w - zoomSize, h - zoomSize);
        path.reset();
        if (shapeType == SHAPE_OVAL) {
            path.addOval(shape, Path.Direction.CW);
        } else {
            path.addRect(shape, Path.Direction.CW);
        }
        // The clip is the view's bounds, so region is the inset shape in view coordinates, and a
        // finger must be tested in those coordinates.
        region.setPath(path, new Region(0, 0, w, h));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float grow = inRange ? zoomSize : 0;
        // Growing by zoomSize on each side brings the shape out to the view's edges. For example,
        // a 100 px view with an 8 px zoomSize draws an 84 px shape normally and the full 100 px in
        // range.
        RectF r = new RectF(shape.left - grow, shape.top - grow, shape.right + grow, shape.bottom + grow);
        paint.setColor(inRange ? inRangeColor : normalColor);
        if (shapeType == SHAPE_OVAL) {
            canvas.drawOval(r, paint);
        } else {
            canvas.drawRect(r, paint);
        }
        // A cross in the middle
        paint.setColor(Color.WHITE);
        // This width only affects the lines. It stays on the paint, but a fill ignores stroke
        // width, so the next shape drawn is unchanged.
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        // Each arm reaches a sixth of the smaller side from the centre, so the cross spans a third
        // of it.
        float cx = r.centerX(), cy = r.centerY(), arm = Math.min(r.width(), r.height()) / 6;
        canvas.drawLine(cx - arm, cy - arm, cx + arm, cy + arm, paint);
        canvas.drawLine(cx - arm, cy + arm, cx + arm, cy - arm, paint);
    }
}
