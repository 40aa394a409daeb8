/*
 * Supports the song details window. It keeps the song being shown and the listener for its
 * edit-tags action, turns byte counts into readable sizes, and deletes the song's file.
 */
package com.ak41.mp3player.ui.dialog;

import android.content.Context;
import android.os.Build;
import android.provider.MediaStore;

import com.ak41.mp3player.R;
import com.ak41.mp3player.base.BaseActivity;
import com.ak41.mp3player.base.BaseApplication;
import com.ak41.mp3player.data.model.Song;

import java.io.File;
import java.text.DecimalFormat;
import es.dmoral.toasty.Toasty;

public final class DialogDetails {
    public DialogDetailsListener listener;
    public Context context;
    public Song mSong;

    public DialogDetails(Context context, DialogDetailsListener listener, Song song) {
        this.listener = listener;
        this.context = context;
        mSong = song;
    }

    /**
     * Picks the unit from the base-1024 logarithm of the size. For example, 1536 gives log 1.05,
     * so unit 1, and 1536/1024 prints as "1.5 kB"; 500 gives unit 0 and prints "500 B". Zero or
     * negative sizes return "0" with no unit.
     */
    public static String readableFileSize(long size) {
        if (size <= 0) return "0";
        final String[] units = new String[]{"B", "kB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    /**
     * Deletes the song file at path (the Delete button of the details window) with its MediaStore
     * row, and tells the lists. From Android 11 the host activity asks the user through
     * MediaStore.createDeleteRequest instead.
     */
    public void deleteFile(String path) {
        // On Android 11 and later, only a BaseActivity context takes this route. Any other context
        // falls through to deleting the file directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && context instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) context;
            activity.removeItemSong = mSong;
            activity.onDeleteFileAndroid11();
            return;
        }
        File file = new File(path);
        // A file that is already gone also counts as success, so its leftover MediaStore row is
        // still removed and the lists are still told.
        if (file.delete() || !file.exists()) {
            // The row is matched by comparing its DATA column with the full path.
            context.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.MediaColumns.DATA + "=?", new String[]{path});
            BaseApplication.notificationDeleteFile(mSong);
            Toasty.success(context, R.string.delete_file_successfull).show();
        } else {
            Toasty.error(context, R.string.cant_delete_file).show();
        }
    }

    public interface DialogDetailsListener {
        void onEditTags();
    }
}
