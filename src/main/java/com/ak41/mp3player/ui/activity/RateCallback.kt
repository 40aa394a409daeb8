/*
 * Ends the app's task when the rating dialog is dismissed.
 */
package com.ak41.mp3player.ui.activity

import com.melrovik.ratedialog.rate.RateDialog2

/** RateDialog2's answer on Back: whatever the user chose, the app closes as the exit dialog does. */
class RateCallback(private val activity: MainActivity) : RateDialog2.RateDialogListener {
    override fun onDismiss() {
        // Finishes this activity and those below it with the same affinity.
        activity.finishAffinity()
    }
}
