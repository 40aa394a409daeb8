// Stands in for the kotlinx.android.synthetic properties of layout activity_choose_ringtone (the Kotlin Android
// Extensions plugin does not run under Maven): each view is looked up by its id.
package kotlinx.android.synthetic.main.activity_choose_ringtone

import com.ak41.mp3player.R

/**
 * Like every property here, valid only after setContentView has inflated a layout with this id;
 * each read searches the view tree again.
 */
val android.app.Activity.edt_search: android.widget.EditText get() = findViewById(R.id.edt_search)
val android.app.Activity.tv_title: android.widget.TextView get() = findViewById(R.id.tv_title)
val android.app.Activity.btn_search: android.widget.ImageView get() = findViewById(R.id.btn_search)
val android.app.Activity.img_off_search: android.widget.ImageView get() = findViewById(R.id.img_off_search)
val android.app.Activity.pager: androidx.viewpager.widget.ViewPager get() = findViewById(R.id.pager)
/**
 * Typed as the app's SmartTabLayout, so the view with this id must be one, or reading it fails
 * with a cast error.
 */
val android.app.Activity.indicator: com.ak41.mp3player.widget.smarttablayout.SmartTabLayout get() = findViewById(R.id.indicator)
