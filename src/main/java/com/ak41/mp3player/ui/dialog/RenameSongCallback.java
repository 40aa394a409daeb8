/*
 * Passed as the ValidateNameDialog callback, it keeps the sheet and the song it was built with in
 * final fields that are set once in the constructor.
 */
package com.ak41.mp3player.ui.dialog;

import com.ak41.mp3player.data.model.Song;

/**
 * The rename callback of the song sheet: it carries the sheet and the song, which
 * SaveNameClickListener renames once the typed name is valid.
 */
public final class RenameSongCallback implements ValidateNameDialog.Callback {
    public final DialogMoreSongUtil util;
    public final Song song;

    public RenameSongCallback(DialogMoreSongUtil util, Song song) {
        this.util = util;
        this.song = song;
    }

    @Override
    public void onPositiveButtonClick(String validName) {
        // SaveNameClickListener has already renamed the file to validName.
    }
}
