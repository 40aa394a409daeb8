/*
 * Closes a dialog or leaves the arrangement playlist screen on tap, chosen by classId. Values 0
 * and 1 dismiss the target as a Dialog; any other value calls onBackPressed on the activity.
 */
package com.ak41.mp3player.ui.dialog

import android.app.Dialog
import android.view.View
import com.ak41.mp3player.ui.activity.ArrangementPlaylistActivity

class DismissOrBackClickListener(private val target: Any, private val classId: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (classId) {
            0 -> (target as Dialog).dismiss()
            1 -> (target as Dialog).apply {
                this.dismiss()
            }
            else -> (target as ArrangementPlaylistActivity).onBackPressed()
        }
    }
}
