// Stands in for the kotlinx.android.synthetic properties of layout fragment_song (the Kotlin Android
// Extensions plugin does not run under Maven): each view is looked up by its id.
package kotlinx.android.synthetic.main.fragment_song

import com.ak41.mp3player.R

/**
 * requireView() throws IllegalStateException when the fragment has no view, before onCreateView
 * returns or after onDestroyView. Read these only while the view exists; each read searches again.
 */
val androidx.fragment.app.Fragment.rv_song: androidx.recyclerview.widget.RecyclerView get() = requireView().findViewById(R.id.rv_song)
val androidx.fragment.app.Fragment.progress_bar: android.widget.ProgressBar get() = requireView().findViewById(R.id.progress_bar)
val androidx.fragment.app.Fragment.tv_empty_view: android.widget.TextView get() = requireView().findViewById(R.id.tv_empty_view)
