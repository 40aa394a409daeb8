/*
 * Holds attribute id arrays for custom views, each listing one view's R.attr ids in a fixed order,
 * plus a shared marker object and a zzed callback. When one of these arrays is passed to
 * obtainStyledAttributes, the returned TypedArray is indexed by position in the array. The order
 * of entries therefore sets each attribute's index, and reordering or inserting entries shifts
 * every index after that point.
 */
package com.ak41.mp3player;

import com.google.android.gms.internal.measurement.zzon;
import com.google.android.gms.internal.measurement.zzoo;
import com.google.android.gms.measurement.internal.zzed;
import com.google.android.gms.measurement.internal.zzeg;
import com.google.android.gms.measurement.internal.zzeh;

import kotlinx.coroutines.internal.Symbol;

public final class R$styleable implements zzed {
    public static final R$styleable STYLEABLE_INSTANCE = new R$styleable();
    /**
     * 21 entries in alphabetical order; for example csb_max sits at index 9 and
     * csb_use_custom_radii at index 20.
     */
    public static final int[] CircularSeekBar = {R.attr.csb_circle_color, R.attr.csb_circle_fill, R.attr.csb_circle_progress_color, R.attr.csb_circle_stroke_width, R.attr.csb_circle_x_radius, R.attr.csb_circle_y_radius, R.attr.csb_end_angle, R.attr.csb_lock_enabled, R.attr.csb_maintain_equal_circle, R.attr.csb_max, R.attr.csb_move_outside_circle, R.attr.csb_pointer_alpha_ontouch, R.attr.csb_pointer_color, R.attr.csb_pointer_halo_border_width, R.attr.csb_pointer_halo_color, R.attr.csb_pointer_halo_color_ontouch, R.attr.csb_pointer_halo_width, R.attr.csb_pointer_radius, R.attr.csb_progress, R.attr.csb_start_angle, R.attr.csb_use_custom_radii};
    /**
     * Four entries at indices 0 to 3, with inRangeColor first and zoomSize last.
     */
    public static final int[] DefaultCloseView = {R.attr.inRangeColor, R.attr.normalColor, R.attr.shapeType, R.attr.zoomSize};
    /**
     * 14 entries; trackWidth is the last, at index 13.
     */
    public static final int[] GaugeSeekBar = {R.attr.interactive, R.attr.progressCir, R.attr.progressGradient, R.attr.progressGradientPositions, R.attr.progressWidths, R.attr.showProgress, R.attr.showThumb, R.attr.startAngleDegrees, R.attr.thumbColor, R.attr.thumbDrawable, R.attr.thumbRadius, R.attr.trackGradient, R.attr.trackGradientPositions, R.attr.trackWidth};
    /**
     * 11 entries, from pstsDividerColor at index 0 to pstsUnderlineHeight at index 10.
     */
    public static final int[] PagerSlidingTabStrip = {R.attr.pstsDividerColor, R.attr.pstsDividerPadding, R.attr.pstsIndicatorColor, R.attr.pstsIndicatorHeight, R.attr.pstsScrollOffset, R.attr.pstsShouldExpand, R.attr.pstsTabBackground, R.attr.pstsTabPaddingLeftRight, R.attr.pstsTextAllCaps, R.attr.pstsUnderlineColor, R.attr.pstsUnderlineHeight};
    /**
     * 15 entries; touchInside is the last, at index 14.
     */
    public static final int[] SeekArc = {R.attr.arcColor, R.attr.arcWidth, R.attr.clockwise, R.attr.enabled, R.attr.max, R.attr.progress, R.attr.progressColor, R.attr.progressWidth, R.attr.rotation, R.attr.roundEdges, R.attr.startAngle, R.attr.sweepAngle, R.attr.thumb, R.attr.thumbOffset, R.attr.touchInside};
    /**
     * A single entry, so swipeEnable is read at index 0.
     */
    public static final int[] SwipeViewPager = {R.attr.swipeEnable};
    /**
     * A single entry, so seekBarRotation is read at index 0.
     */
    public static final int[] VerticalSeekBar = {R.attr.seekBarRotation};
    /**
     * 29 entries; stl_underlineThickness is the last, at index 28.
     */
    public static final int[] stl_SmartTabLayout = {R.attr.stl_clickable, R.attr.stl_customTabTextLayoutId, R.attr.stl_customTabTextViewId, R.attr.stl_defaultTabBackground, R.attr.stl_defaultTabTextAllCaps, R.attr.stl_defaultTabTextColor, R.attr.stl_defaultTabTextHorizontalPadding, R.attr.stl_defaultTabTextMinWidth, R.attr.stl_defaultTabTextSize, R.attr.stl_distributeEvenly, R.attr.stl_dividerColor, R.attr.stl_dividerColors, R.attr.stl_dividerThickness, R.attr.stl_drawDecorationAfterTab, R.attr.stl_indicatorAlwaysInCenter, R.attr.stl_indicatorColor, R.attr.stl_indicatorColors, R.attr.stl_indicatorCornerRadius, R.attr.stl_indicatorGravity, R.attr.stl_indicatorInFront, R.attr.stl_indicatorInterpolation, R.attr.stl_indicatorThickness, R.attr.stl_indicatorWidth, R.attr.stl_indicatorWithoutPadding, R.attr.stl_overlineColor, R.attr.stl_overlineThickness, R.attr.stl_titleOffset, R.attr.stl_underlineColor, R.attr.stl_underlineThickness};
    /**
     * One marker instance, created once when the class loads and shared by every caller.
     */
    public static final Symbol CONDITION_FALSE = new Symbol("CONDITION_FALSE");

    @Override
    public Object zza_3() {
        zzeg flagHolder = zzeh.zza_4;
        return ((zzoo) zzon.zza.zzb.zza()).zza();
    }
}
