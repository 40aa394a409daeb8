/*
 * Closes the wrapped dialog when the view it is attached to is clicked, by calling cancel and then
 * dismiss.
 */
package com.ak41.mp3player.ui.dialog

import android.app.Dialog
import android.view.View

class DismissDialogClickListener(private val dialog: Dialog) : View.OnClickListener {

    override fun onClick(view: View?) {
        dialog.cancel()
        dialog.dismiss()
    }
}
