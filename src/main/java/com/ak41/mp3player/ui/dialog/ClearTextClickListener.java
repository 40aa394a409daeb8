/*
 * Empties the rename field. Any text watcher on that field then sees an empty name and reacts to
 * it.
 */
package com.ak41.mp3player.ui.dialog;

import android.view.View;

public final class ClearTextClickListener implements View.OnClickListener {
    public final ValidateNameDialog dialog;

    public ClearTextClickListener(ValidateNameDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.editText.setText(null);
    }
}
