/*
 * Draws a circular gauge: a background track arc, a progress arc over its first part, and a thumb
 * at the end of the progress, all placed on one ring rectangle that onSizeChanged fits to the
 * view. init reads the attributes once. onSizeChanged then builds the sweep-gradient shaders,
 * which need the ring's centre, so gradients appear only after the first layout. onDraw and
 * onTouchEvent share ringStart and ringSweep: one turns progress into an angle, the other turns a
 * touch angle back into progress. Every change goes through setProgress, which clamps the value,
 * redraws and fires progressChangedCallback.
 */
package com.ak41.equalizer.customview.gaugeseekbar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.SweepGradient
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.ak41.mp3player.R
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.sin

/**
 * A round gauge (a ring open at the bottom by twice startAngleDegrees) with a thumb. Progress runs
 * 0..1 clockwise along the ring; a finger on an interactive gauge sets it from its angle. Every
 * change, from a finger or setProgress, is reported as a step 0..10 (progress times 10, rounded).
 */
class GaugeSeekBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    /**
     * Round caps extend each arc half a stroke width past both ends of its sweep.
     */
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeCap = Paint.Cap.ROUND }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeCap = Paint.Cap.ROUND }
    private val thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * The square that the arcs and thumb sit on, centred in the view. It is set only in
     * onSizeChanged, so it is empty before the first layout.
     */
    private val ring = RectF()
    /**
     * Fraction of the sweep that is filled, kept within 0..1 by init and setProgress.
     */
    private var progress = 0f
    private var interactive = true
    private var showProgress = true
    private var showThumb = true
    /**
     * Half the angle of the opening at the bottom. At 30 the ring starts at 120 canvas degrees and
     * sweeps 300.
     */
    private var startAngleDegrees = 30f
    private var thumbRadius: Float
    private var thumbDrawable: Drawable? = null
    private var trackColors: IntArray? = null
    private var trackPositions: FloatArray? = null
    private var progressColors: IntArray? = null
    private var progressPositions: FloatArray? = null

    /**
     * Receives the step 0..10 after every setProgress call, including calls that leave progress
     * unchanged.
     */
    var progressChangedCallback: (Int) -> Unit = {}

    init {
        val dp = resources.displayMetrics.density
        val a = context.obtainStyledAttributes(attrs, R.styleable.GaugeSeekBar)
        interactive = a.getBoolean(R.styleable.GaugeSeekBar_interactive, true)
        // An out-of-range attribute value is clamped here without calling the callback.
        progress = a.getFloat(R.styleable.GaugeSeekBar_progressCir, 0f).coerceIn(0f, 1f)
        progressColors = intArray(a.getResourceId(R.styleable.GaugeSeekBar_progressGradient, 0))
        progressPositions = floatArray(a.getResourceId(R.styleable.GaugeSeekBar_progressGradientPositions, 0))
        // The default stroke widths and thumb radius are in dp, converted with the density read
        // above.
        progressPaint.strokeWidth = a.getDimension(R.styleable.GaugeSeekBar_progressWidths, 8 * dp)
        showProgress = a.getBoolean(R.styleable.GaugeSeekBar_showProgress, true)
        showThumb = a.getBoolean(R.styleable.GaugeSeekBar_showThumb, true)
        startAngleDegrees = a.getFloat(R.styleable.GaugeSeekBar_startAngleDegrees, 30f)
        thumbPaint.color = a.getColor(R.styleable.GaugeSeekBar_thumbColor, Color.WHITE)
        thumbDrawable = a.getDrawable(R.styleable.GaugeSeekBar_thumbDrawable)
        thumbRadius = a.getDimension(R.styleable.GaugeSeekBar_thumbRadius, 12 * dp)
        trackColors = intArray(a.getResourceId(R.styleable.GaugeSeekBar_trackGradient, 0))
        trackPositions = floatArray(a.getResourceId(R.styleable.GaugeSeekBar_trackGradientPositions, 0))
        trackPaint.strokeWidth = a.getDimension(R.styleable.GaugeSeekBar_trackWidth, 8 * dp)
        a.recycle()
        // These solid colours show only when no gradient shader is set, because a shader replaces
        // the paint's colour.
        trackPaint.color = Color.DKGRAY
        progressPaint.color = 0xFF4FC3F7.toInt()
    }

    /**
     * A resource id of 0 means the attribute was not set. Null then leaves the paint on its solid
     * colour.
     */
    private fun intArray(id: Int): IntArray? = if (id == 0) null else resources.getIntArray(id)

    private fun floatArray(id: Int): FloatArray? {
        if (id == 0) return null
        val t = resources.obtainTypedArray(id)
        val values = FloatArray(t.length()) { t.getFloat(it, 0f) }
        t.recycle()
        return values
    }

    /** Ring start in canvas degrees (0 = three o'clock, clockwise) and its sweep. */
    private val ringStart get() = 90f + startAngleDegrees
    /**
     * With startAngleDegrees 30 this is 360 - 60 = 300 degrees of ring.
     */
    private val ringSweep get() = 360f - 2 * startAngleDegrees

    /**
     * For example, 0.46 becomes step 5 (4.6 rounded), and 1.3 is clamped to 1, giving step 10.
     */
    fun setProgress(progress: Float) {
        this.progress = progress.coerceIn(0f, 1f)
        invalidate()
        progressChangedCallback((this.progress * 10).roundToInt())
    }

    fun getProgress(): Float = progress

    fun setInteractive(interactive: Boolean) {
        this.interactive = interactive
    }

    fun setThumbDrawable(drawable: Drawable?) {
        thumbDrawable = drawable
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The ring shrinks by the largest of the thumb radius and each half stroke, so nothing is
        // clipped at the view edge. For a 200 x 300 view with an inset of 36, the radius is 100 -
        // 36 = 64.
        val inset = maxOf(thumbRadius, trackPaint.strokeWidth / 2, progressPaint.strokeWidth / 2)
        val r = min(w, h) / 2f - inset
        ring.set(w / 2f - r, h / 2f - r, w / 2f + r, h / 2f + r)
        // Shaders are rebuilt on every size change because they are centred on the ring.
        trackPaint.shader = gradient(trackColors, trackPositions)
        progressPaint.shader = gradient(progressColors, progressPositions)
    }

    private fun gradient(colors: IntArray?, positions: FloatArray?): SweepGradient? {
        // Fewer than two colours gives no shader, so the paint's solid colour is drawn.
        if (colors == null || colors.size < 2) return null
        // Positions are along the ring (0 = its start), turned into fractions of the full circle
        val pos = positions?.takeIf { it.size == colors.size }?.map { (ringStart - 90f + it * ringSweep) / 360f }?.toFloatArray()
        // Without matching positions, pos is null and the colours spread evenly over the whole
        // circle, including the opening.
        return SweepGradient(ring.centerX(), ring.centerY(), colors, pos).also {
            // The 90-degree rotation moves the gradient's zero from three o'clock to six o'clock,
            // which is why the position formula subtracts 90. With startAngleDegrees 30, position
            // 0 maps to 30/360 and position 1 to 330/360.
            it.setLocalMatrix(android.graphics.Matrix().apply { setRotate(90f, ring.centerX(), ring.centerY()) })
        }
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawArc(ring, ringStart, ringSweep, false, trackPaint)
        if (showProgress) canvas.drawArc(ring, ringStart, ringSweep * progress, false, progressPaint)
        if (!showThumb) return
        // Canvas angles grow clockwise because y points down. At startAngleDegrees 30 and progress
        // 0.5 the angle is 120 + 150 = 270, the top of the ring.
        val angle = Math.toRadians((ringStart + ringSweep * progress).toDouble())
        val x = ring.centerX() + ring.width() / 2 * cos(angle).toFloat()
        val y = ring.centerY() + ring.height() / 2 * sin(angle).toFloat()
        val thumb = thumbDrawable
        if (thumb != null) {
            // The drawable fills a square of twice thumbRadius around the thumb centre, with its
            // edges truncated to whole pixels.
            thumb.setBounds((x - thumbRadius).toInt(), (y - thumbRadius).toInt(), (x + thumbRadius).toInt(), (y + thumbRadius).toInt())
            thumb.draw(canvas)
        } else {
            canvas.drawCircle(x, y, thumbRadius, thumbPaint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning false lets the touch pass to the views below.
        if (!interactive) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                // Keeps a scrolling parent from taking over the drag while the finger is down.
                parent?.requestDisallowInterceptTouchEvent(true)
                // atan2 with canvas y gives an angle in -180..180, measured the same way as
                // ringStart.
                val angle = Math.toDegrees(atan2((event.y - ring.centerY()).toDouble(), (event.x - ring.centerX()).toDouble())).toFloat()
                // Shifts the angle to 0..360 from the ring start. A touch straight above the
                // centre gives ((-90 - 120) % 360 + 360) % 360 = 150, so progress is 150 / 300 =
                // 0.5.
                val fromStart = ((angle - ringStart) % 360f + 360f) % 360f
                // In the opening at the bottom: the nearer end
                val value = if (fromStart <= ringSweep) fromStart / ringSweep
                else if (fromStart - ringSweep < 360f - fromStart) 1f else 0f
                // A touch straight below the centre is 330 from the start, which is 30 past the
                // end and 30 before the start. That tie gives 0, while 320 gives 1.
                setProgress(value)
                // Consuming the down event is what makes the view receive the moves that follow.
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> return true
        }
        return super.onTouchEvent(event)
    }
}
