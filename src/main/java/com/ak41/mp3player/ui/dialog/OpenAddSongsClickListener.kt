/*
 * Opens AddSongsActivity for an artist or a folder, then closes the menu that offered it. When
 * classId is 0, target must be a DialogMoreArtistUtil and item an Artist, sent as the artist_data
 * extra. Any other value expects a FragmentQueryFolder and a Folder, sent as folder_data.
 */
package com.ak41.mp3player.ui.dialog

import android.content.Intent
import android.view.View
import com.ak41.mp3player.data.model.Artist
import com.ak41.mp3player.data.model.Folder
import com.ak41.mp3player.ui.activity.AddSongsActivity
import com.ak41.mp3player.ui.fragment.tab_main.folder.FragmentQueryFolder

class OpenAddSongsClickListener(
    private val target: Any,
    private val item: Any,
    private val classId: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (classId) {
            0 -> (target as DialogMoreArtistUtil).apply {
                val artist: Artist = item as Artist
                val intent = Intent(context, AddSongsActivity::class.java)
                intent.putExtra("artist_data", artist)
                context.startActivity(intent)
                dialogMore.dismiss()
            }
            else -> (target as FragmentQueryFolder).apply {
                // The bare cast smart-casts item to Folder for putExtra; an item of another type
                // throws ClassCastException.
                item as Folder
                val intent = Intent(context, AddSongsActivity::class.java)
                intent.putExtra("folder_data", item)
                startActivity(intent)
                dialogMore.dismiss()
            }
        }
    }
}
