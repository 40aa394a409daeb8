/*
 * Holds the state shared by the rename dialog's listeners: the alert, the name field, the
 * callback, the target folder and the extension. The constructor sets only the context, the folder
 * and the extension. The listeners read alertDialog, editText and callback, so those fields must
 * be assigned before any click or text change reaches them.
 */
package com.ak41.mp3player.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.ak41.mp3player.R;
import com.google.android.material.textfield.TextInputLayout;

import java.io.File;

public final class ValidateNameDialog {
    public AlertDialog alertDialog;
    public Callback callback;
    public EditText editText;
    public Context context;
    public File sourceFolder;
    public String extension;
    public String defaultName;

    public ValidateNameDialog(Context context, File sourceFolder, String extension) {
        this.context = context;
        this.sourceFolder = sourceFolder;
        this.extension = extension;
    }

    /**
     * The field is focused first, so its window token is valid when the keyboard is asked to hide.
     */
    public final void hideKeyboard(EditText e) {
        e.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(e.getWindowToken(), 0);
    }

    /**
     * Rejects an empty name. Otherwise it compares the name, with the extension added if missing,
     * against every file in the folder, ignoring case. For example, "song" with ".mp3" clashes
     * with an existing "Song.MP3".
     */
    public final boolean validate(String name, TextInputLayout textInputLayout) {
        if (TextUtils.isEmpty(name)) {
            textInputLayout.setError(context.getString(R.string.msg_not_be_empty));
            return false;
        }

        File[] files = sourceFolder.listFiles();
        // listFiles returns null when the folder cannot be read or is not a directory. In that
        // case only emptiness is checked.
        if (files != null) {
            for (File file : files) {
                if (name.endsWith(extension)) {
                    if (file.getName().equalsIgnoreCase(name)) {
                        textInputLayout.setError(context.getString(R.string.msg_file_already_exists));
                        return false;
                    }
                } else if (file.getName().equalsIgnoreCase(name + extension)) {
                    textInputLayout.setError(context.getString(R.string.msg_file_already_exists));
                    return false;
                }
            }
        }

        // Clearing the error on success removes any message left by an earlier failed check.
        textInputLayout.setError(null);
        return true;
    }

    public interface Callback {
        void onPositiveButtonClick(String validName);
    }
}
