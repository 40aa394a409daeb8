// Stands in for the kotlinx.android.synthetic properties of layout activity_arrangement_playlist (the Kotlin Android
// Extensions plugin does not run under Maven): each view is looked up by its id.
package kotlinx.android.synthetic.main.activity_arrangement_playlist

import com.ak41.mp3player.R

/**
 * findViewById runs on every access rather than once. Its type argument comes from the property
 * type, so a view of another class under this id fails with a cast error here.
 */
val android.app.Activity.rcvArrangement: androidx.recyclerview.widget.RecyclerView get() = findViewById(R.id.rcvArrangement)
val android.app.Activity.btn_save: android.widget.TextView get() = findViewById(R.id.btn_save)
val android.app.Activity.img_back_playlist: android.widget.ImageView get() = findViewById(R.id.img_back_playlist)
