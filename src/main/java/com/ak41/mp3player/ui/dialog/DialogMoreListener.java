/*
 * Callbacks for per-song actions: editing tags, deleting, queuing to play next, write-settings
 * permission, and removing from a playlist.
 */
package com.ak41.mp3player.ui.dialog;

import com.ak41.mp3player.data.model.Song;

public interface DialogMoreListener {
    void onEditTagsSong(Song song);

    void onRequestDeleteFile(Song song);

    void onDeleteSongSuccessFull(Song song);

    void onAddToPlayNext(Song song, String type);

    void onNeedPermisionWriteSetting(Song song);

    void onDeleteSongFromPlaylist(Song song);
}
