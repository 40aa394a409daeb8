/*
 * Reacts to each edit of the rename field. It re-runs the dialog's validation, so the input
 * layout's error always matches the current text. It also shows the clear icon only while the
 * field holds text. The before and after hooks do nothing.
 */
package com.ak41.mp3player.ui.dialog;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import com.google.android.material.textfield.TextInputLayout;

public final class ClearButtonTextWatcher implements TextWatcher {
    public final ValidateNameDialog dialog;

    public final TextInputLayout textInputLayout;

    public final ImageView iv_close;

    public ClearButtonTextWatcher(ValidateNameDialog dialog, TextInputLayout textInputLayout, ImageView iv_close) {
        this.dialog = dialog;
        this.textInputLayout = textInputLayout;
        this.iv_close = iv_close;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // The boolean result is ignored here; only the error message that validate sets matters.
        // An empty field or a clash with a file in the folder shows as an error at once.
        dialog.validate(s.toString(), textInputLayout);
        if (s.toString().isEmpty()) {
            iv_close.setVisibility(View.GONE);
        } else {
            iv_close.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
