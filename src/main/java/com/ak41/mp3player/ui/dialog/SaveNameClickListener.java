/*
 * Renames a song when the rename dialog's save button is pressed. It cleans up the typed name and
 * checks it against the folder; the dialog stays open if the check fails. It then builds the new
 * path, renames the file on disk and updates the song's MediaStore row. Finally it posts sticky
 * refresh events and passes the final name to the dialog callback. The callback must be a
 * RenameSongCallback, which supplies the song and the context.
 */
package com.ak41.mp3player.ui.dialog;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.ak41.mp3player.R;
import com.ak41.mp3player.bus.RefreshListSong;
import com.ak41.mp3player.bus.UpdateSong;
import com.ak41.mp3player.data.model.Song;
import com.google.android.material.textfield.TextInputLayout;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

public final class SaveNameClickListener implements View.OnClickListener {
    public final ValidateNameDialog dialog;

    public final TextInputLayout textInputLayout;

    public SaveNameClickListener(ValidateNameDialog dialog, TextInputLayout textInputLayout) {
        this.dialog = dialog;
        this.textInputLayout = textInputLayout;

    }

    @Override
    public final void onClick(View v) {
        // Slashes become dashes so the name cannot point into a subfolder. For example, " a/b "
        // becomes "a-b".
        String name = dialog.editText.getText().toString().replaceAll("/", "-").trim();
        dialog.editText.setText(name);
        dialog.editText.setSelection(name.length());
        dialog.editText.requestFocus();
        dialog.hideKeyboard(dialog.editText);

        // If validation fails, the method returns with the dialog still open and the error already
        // set by validate.
        if (!dialog.validate(name, textInputLayout)) {
            return;
        }

        dialog.alertDialog.dismiss();

        // Without a callback the dialog closes and nothing is renamed.
        if (dialog.callback != null) {
            // The extension is added only when missing. With ".mp3", "My-Song" becomes
            // "My-Song.mp3", while "My-Song.mp3" stays as it is.
            if (!name.endsWith(dialog.extension)) {
                name += dialog.extension;
            }

            String newPath = dialog.sourceFolder + "/" + name;
            RenameSongCallback renameCallback = (RenameSongCallback) dialog.callback;
            DialogMoreSongUtil util = renameCallback.util;
            Song song = renameCallback.song;
            Context context = util.getContext();
            // The path must contain at least one character outside [A-Za-z0-9]
            if (newPath != null && !newPath.trim().isEmpty()
                    && Pattern.compile("[^A-Za-z0-9]").matcher(newPath).find()) {
                File oldFile = new File(song.mSongPath);
                File newFile = new File(newPath);
                // The title is the new file name up to its last dot, so "My-Song.mp3" gives
                // "My-Song".
                String newName = newFile.getName().substring(0, newFile.getName().lastIndexOf("."));
                Log.e("updateSongInfo", "newPath:" + newPath + "newName:" + newName);
                // renameTo reports failure by returning false. On failure the MediaStore row, the
                // lists and the callback are left untouched.
                if (!oldFile.renameTo(newFile)) {
                    Toast.makeText(context, context.getString(R.string.save_failed), Toast.LENGTH_SHORT).show();
                } else {
                    // The row is found by the song id rather than by the old path, so the update
                    // still matches after the file has moved.
                    Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song.id);
                    ContentValues values = new ContentValues();
                    values.put("title", newName);
                    values.put("_data", newPath);
                    context.getContentResolver().update(uri, values, null, null);
                    // Sticky posts are also delivered to subscribers that register after this
                    // point.
                    EventBus.getDefault().postSticky(new RefreshListSong(true));
                    EventBus.getDefault().postSticky(new UpdateSong(song, newPath));
                    Toasty.success(context, context.getString(R.string.alert_title_success)).show();
                    // The callback receives the name with the extension included, not the full
                    // path.
                    dialog.callback.onPositiveButtonClick(name);
                }
            } else {
                Toast.makeText(context, context.getString(R.string.name_file_format), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
