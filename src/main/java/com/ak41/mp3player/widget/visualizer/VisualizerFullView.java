/*
 * A view that redraws itself every 40 ms. Each onDraw pulls the latest FFT from the shared
 * VisualizerManager, hands it to mViewType and schedules the next frame. The loop stops once the
 * view is detached or not VISIBLE, and any later invalidation starts it again.
 */
package com.ak41.mp3player.widget.visualizer;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows the player's sound as a bar graph: while attached, it reads the shared Visualizer's FFT
 * about 25 times a second and draws it with its TypeGraphBar.
 */
public class VisualizerFullView extends View {
    private static final long FRAME_MS = 40;
    public final TypeGraphBar mViewType = new TypeGraphBar();

    public VisualizerFullView(Context context) {
        super(context);
    }

    public VisualizerFullView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Passes the new size on so TypeGraphBar can lay out its bars before they are drawn.
        mViewType.onSizeChanged(w, h, getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mViewType.draw(canvas, VisualizerManager.mVisualizerUtil.captureFft());
        if (isAttachedToWindow() && getVisibility() == VISIBLE) postInvalidateDelayed(FRAME_MS);
    }
}
