// Stands in for the kotlinx.android.synthetic properties of layout item_list_playlist_arrangement (the Kotlin Android
// Extensions plugin does not run under Maven): each view is looked up by its id.
package kotlinx.android.synthetic.main.item_list_playlist_arrangement.view

import com.ak41.mp3player.R

/**
 * Each property searches the receiver's subtree anew. Call them on the row they belong to, since a
 * lookup from another row finds that row's views instead.
 */
val android.view.View.txtNamePlaylist: android.widget.TextView get() = findViewById(R.id.txtNamePlaylist)
val android.view.View.imgPlaylist: android.widget.ImageView get() = findViewById(R.id.imgPlaylist)
val android.view.View.imgMove: android.widget.ImageView get() = findViewById(R.id.imgMove)
