// Stands in for the kotlinx.android.synthetic properties of layout activity_setting (the Kotlin Android
// Extensions plugin does not run under Maven): each view is looked up by its id.
package kotlinx.android.synthetic.main.activity_setting

import com.ak41.mp3player.R

/**
 * Each read searches the activity's content view again, so it works only while activity_setting is
 * the inflated layout. A read before setContentView finds nothing, and the non-null type turns
 * that into a NullPointerException. Code that touches a view many times, as in a loop, can keep it
 * in a local instead of repeating the search.
 */
val android.app.Activity.ivBack2: android.widget.ImageView get() = findViewById(R.id.ivBack2)
/**
 * All the ctl_ rows are read as ConstraintLayout. The view with each id must be that class or a
 * subclass, or the read throws ClassCastException.
 */
val android.app.Activity.ctl_font_size: androidx.constraintlayout.widget.ConstraintLayout get() = findViewById(R.id.ctl_font_size)
val android.app.Activity.ctl_language: androidx.constraintlayout.widget.ConstraintLayout get() = findViewById(R.id.ctl_language)
val android.app.Activity.ctl_lockscreen_background: androidx.constraintlayout.widget.ConstraintLayout get() = findViewById(R.id.ctl_lockscreen_background)
val android.app.Activity.ctl_lockscreen_time_format: androidx.constraintlayout.widget.ConstraintLayout get() = findViewById(R.id.ctl_lockscreen_time_format)
val android.app.Activity.ctl_sendFeedBack: androidx.constraintlayout.widget.ConstraintLayout get() = findViewById(R.id.ctl_sendFeedBack)
val android.app.Activity.ctl_shake_1_time: androidx.constraintlayout.widget.ConstraintLayout get() = findViewById(R.id.ctl_shake_1_time)
val android.app.Activity.ctl_share: androidx.constraintlayout.widget.ConstraintLayout get() = findViewById(R.id.ctl_share)
/**
 * These ll properties are also declared as ConstraintLayout, and the cast follows the declared
 * type, not the name. Changing the layout element to another class means changing the type here
 * too.
 */
val android.app.Activity.llGeneral: androidx.constraintlayout.widget.ConstraintLayout get() = findViewById(R.id.llGeneral)
val android.app.Activity.llAutoPauseWhenHeadphone: androidx.constraintlayout.widget.ConstraintLayout get() = findViewById(R.id.llAutoPauseWhenHeadphone)
val android.app.Activity.llAutoPauseWhenIncomming: androidx.constraintlayout.widget.ConstraintLayout get() = findViewById(R.id.llAutoPauseWhenIncomming)
val android.app.Activity.llLockScreenPlayer: androidx.constraintlayout.widget.ConstraintLayout get() = findViewById(R.id.llLockScreenPlayer)
/**
 * SwitchCompat reads give the switch in the current layout, so isChecked reflects its live state
 * at the moment of the read. Two reads while the layout is shown return the same view object.
 */
val android.app.Activity.switchHeadphone: androidx.appcompat.widget.SwitchCompat get() = findViewById(R.id.switchHeadphone)
val android.app.Activity.switchIncomming: androidx.appcompat.widget.SwitchCompat get() = findViewById(R.id.switchIncomming)
val android.app.Activity.switchLockScreenPlayer: androidx.appcompat.widget.SwitchCompat get() = findViewById(R.id.switchLockScreenPlayer)
val android.app.Activity.tv_shake_phone: android.widget.TextView get() = findViewById(R.id.tv_shake_phone)
val android.app.Activity.tv_shake_phone_hint: android.widget.TextView get() = findViewById(R.id.tv_shake_phone_hint)
val android.app.Activity.tvFontSize: android.widget.TextView get() = findViewById(R.id.tvFontSize)
val android.app.Activity.tvFormatTime: android.widget.TextView get() = findViewById(R.id.tvFormatTime)
val android.app.Activity.tvFormatLockScreenTheme: android.widget.TextView get() = findViewById(R.id.tvFormatLockScreenTheme)
val android.app.Activity.tvLanguage: android.widget.TextView get() = findViewById(R.id.tvLanguage)
/**
 * Typed ScrollView, so scroll calls such as scrollTo and smoothScrollTo are available without a
 * cast.
 */
val android.app.Activity.scroll_view: android.widget.ScrollView get() = findViewById(R.id.scroll_view)
