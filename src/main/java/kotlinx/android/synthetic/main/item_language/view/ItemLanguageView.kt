// Stands in for the kotlinx.android.synthetic properties of layout item_language (the Kotlin Android
// Extensions plugin does not run under Maven): each view is looked up by its id.
package kotlinx.android.synthetic.main.item_language.view

import com.ak41.mp3player.R

/**
 * Searches the receiver and its children, so call it on an inflated item_language row view.
 */
val android.view.View.rdLanguage: android.widget.RadioButton get() = findViewById(R.id.rdLanguage)
