// Stands in for the kotlinx.android.synthetic properties of layout dialog_out_screen (the Kotlin Android
// Extensions plugin does not run under Maven): each view is looked up by its id.
package kotlinx.android.synthetic.main.dialog_out_screen.view

import com.ak41.mp3player.R

/**
 * These extend View, not Activity: findViewById searches the receiver and its descendants, so call
 * them on the inflated dialog root. An id outside that subtree reads as null and throws.
 */
val android.view.View.dialogContent: android.view.View get() = findViewById(R.id.dialogContent)
val android.view.View.tvContent: android.widget.TextView get() = findViewById(R.id.tvContent)
val android.view.View.tvSave: android.widget.TextView get() = findViewById(R.id.tvSave)
val android.view.View.tvCancel: android.widget.TextView get() = findViewById(R.id.tvCancel)
val android.view.View.layoutRoot: android.view.View get() = findViewById(R.id.layoutRoot)
