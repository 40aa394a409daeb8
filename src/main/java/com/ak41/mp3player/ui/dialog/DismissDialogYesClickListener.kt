/*
 * Closes the wrapped dialog on click, then runs the caller's onClickYes callback.
 */
package com.ak41.mp3player.ui.dialog

import android.app.Dialog
import android.view.View

class DismissDialogYesClickListener(
        private val dialog: Dialog,
        private val onClickYes: () -> Unit
) : View.OnClickListener {

    override fun onClick(view: View?) {
        dialog.cancel()
        dialog.dismiss()
        // Runs only after cancel and dismiss have both been called.
        onClickYes()
    }
}
