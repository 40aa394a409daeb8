/*
 * Moves the dragged playlist inside the adapter's list and marks the screen as having unsaved
 * changes.
 */
package com.ak41.mp3player.ui.activity

import android.util.Log
import com.ak41.mp3player.adapter.ArrangementPlaylistAdapter
import java.util.Collections
import kotlinx.android.synthetic.main.activity_arrangement_playlist.*

class ArrangementTouchListener(private val owner: ArrangementPlaylistActivity) : ArrangementPlaylistAdapter.ItemTouchListener {
    override fun onDragFinish() {

    }

    override fun onItemMove(fromPos: Int, toPos: Int) {

        owner.run {
            mEditAdapter?.let {

                // Adjacent swaps move the item to toPos and shift the items in between by one:
                // moving 0 to 2 in [A, B, C] gives [B, A, C], then [B, C, A].
                if (fromPos < toPos) {
                    for (i in fromPos until toPos) {
                        Collections.swap(it.listPlaylist, i, i + 1)
                    }
                } else {
                    for (i in fromPos downTo toPos + 1) {
                        Collections.swap(it.listPlaylist, i, i - 1)
                    }
                }
                Log.e("onMove", "fromPosition:" + fromPos + " ---- toPosition:" + toPos);
                it.notifyItemMoved(fromPos, toPos)
            }
            // Re-enables saving and turns on the unsaved-changes prompt in onBackPressed.
            isSave = true
            btn_save.isEnabled = true


        }
    }
}
