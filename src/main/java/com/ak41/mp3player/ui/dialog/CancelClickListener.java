/*
 * Closes the rename dialog without saving. It focuses the name field first, so the keyboard is
 * hidden from that field's window before the alert is dismissed.
 */
package com.ak41.mp3player.ui.dialog;

import android.view.View;

public final class CancelClickListener implements View.OnClickListener {
    public final ValidateNameDialog dialog;

    public CancelClickListener(ValidateNameDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.editText.requestFocus();
        dialog.hideKeyboard(dialog.editText);
        dialog.alertDialog.dismiss();
    }
}
