// Stands in for the kotlinx.android.synthetic properties of layout activity_view_lyrics (the Kotlin Android
// Extensions plugin does not run under Maven): each view is looked up by its id.
package kotlinx.android.synthetic.main.activity_view_lyrics

import com.ak41.mp3player.R

/**
 * Looked up in the activity's content view on every read, with nothing kept between reads. These
 * work only after the activity_view_lyrics layout is set. If the id is absent, the non-null type
 * makes the read throw NullPointerException.
 */
val android.app.Activity.mTitle: android.widget.TextView get() = findViewById(R.id.mTitle)
val android.app.Activity.mArtist: android.widget.TextView get() = findViewById(R.id.mArtist)
val android.app.Activity.adViewContainer: android.widget.FrameLayout get() = findViewById(R.id.adViewContainer)
val android.app.Activity.buttonBack: android.widget.ImageView get() = findViewById(R.id.buttonBack)
val android.app.Activity.tvFindAnotherLyric: android.widget.TextView get() = findViewById(R.id.tvFindAnotherLyric)
val android.app.Activity.tvFindLyricBrowser: android.widget.TextView get() = findViewById(R.id.tvFindLyricBrowser)
/**
 * Typed EditText, so its editable text and input methods are available directly; a view of any
 * other class here throws ClassCastException on read.
 */
val android.app.Activity.mEdtSearchLyrics: android.widget.EditText get() = findViewById(R.id.mEdtSearchLyrics)
/**
 * Both state panels are LinearLayouts read separately. Code that switches between getting and
 * failing states changes each one's visibility through its own property.
 */
val android.app.Activity.llGettingLyrics: android.widget.LinearLayout get() = findViewById(R.id.llGettingLyrics)
val android.app.Activity.llCannotGetLyrics: android.widget.LinearLayout get() = findViewById(R.id.llCannotGetLyrics)
val android.app.Activity.mScroll: android.widget.ScrollView get() = findViewById(R.id.mScroll)
val android.app.Activity.mTxtLyrics: android.widget.TextView get() = findViewById(R.id.mTxtLyrics)
val android.app.Activity.img_play_viewLyric: android.widget.ImageView get() = findViewById(R.id.img_play_viewLyric)
val android.app.Activity.btnLoveSong: android.widget.ImageView get() = findViewById(R.id.btnLoveSong)
/**
 * Declared as plain View, so only View members such as visibility and click listeners are
 * reachable without a cast.
 */
val android.app.Activity.viewPlayer_viewLyrics: android.view.View get() = findViewById(R.id.viewPlayer_viewLyrics)
