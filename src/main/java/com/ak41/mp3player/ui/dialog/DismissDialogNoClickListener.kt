/*
 * Closes the wrapped dialog on click, then runs the caller's onClickNo callback.
 */
package com.ak41.mp3player.ui.dialog

import android.app.Dialog
import android.view.View

class DismissDialogNoClickListener(
        private val dialog: Dialog,
        private val onClickNo: () -> Unit
) : View.OnClickListener {

    override fun onClick(view: View?) {
        dialog.cancel()
        dialog.dismiss()
        // Runs only after cancel and dismiss have both been called.
        onClickNo()
    }
}
