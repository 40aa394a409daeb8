// Stands in for the kotlinx.android.synthetic properties of layout activity_scan_media (the Kotlin Android
// Extensions plugin does not run under Maven): each view is looked up by its id.
package kotlinx.android.synthetic.main.activity_scan_media

import com.ak41.mp3player.R

/**
 * Every getter calls Activity.findViewById again on each read and caches nothing, so the view
 * exists only after setContentView has inflated this layout. A read before that, or from an
 * activity showing another layout, finds no view. Because the property type is non-null, the read
 * then fails with a NullPointerException rather than returning null.
 */
val android.app.Activity.banner_container: android.widget.FrameLayout get() = findViewById(R.id.banner_container)
val android.app.Activity.btnContinue: android.widget.TextView get() = findViewById(R.id.btnContinue)
val android.app.Activity.img_loading: android.widget.ImageView get() = findViewById(R.id.img_loading)
val android.app.Activity.ivBack: android.widget.ImageView get() = findViewById(R.id.ivBack)
/**
 * The declared type sets findViewById's type parameter, so the view with this id must be a
 * RadioButton or a subclass; otherwise the read throws ClassCastException. The same rule holds for
 * every property in this file.
 */
val android.app.Activity.radioButton3: android.widget.RadioButton get() = findViewById(R.id.radioButton3)
val android.app.Activity.radioButton4: android.widget.RadioButton get() = findViewById(R.id.radioButton4)
val android.app.Activity.radioButton5: android.widget.RadioButton get() = findViewById(R.id.radioButton5)
val android.app.Activity.radioButton6: android.widget.RadioButton get() = findViewById(R.id.radioButton6)
val android.app.Activity.radioGroup: android.widget.RadioGroup get() = findViewById(R.id.radioGroup)
val android.app.Activity.txtSignCount: android.widget.TextView get() = findViewById(R.id.txtSignCount)
val android.app.Activity.txt_ignore: android.widget.TextView get() = findViewById(R.id.txt_ignore)
/**
 * Typed only as View, so any kind of view with this id fits and no cast can fail.
 */
val android.app.Activity.view_ignore: android.view.View get() = findViewById(R.id.view_ignore)
val android.app.Activity.view_result: android.view.View get() = findViewById(R.id.view_result)
val android.app.Activity.ic_scan: android.widget.ImageView get() = findViewById(R.id.ic_scan)
