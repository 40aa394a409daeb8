/*
 * Callbacks for a favorites dialog: creating, deleting or updating a playlist, or starting a new
 * one for a song.
 */
package com.ak41.mp3player.ui.dialog;

import com.ak41.mp3player.data.model.Favorite;
import com.ak41.mp3player.data.model.Song;

public interface DialogFavoriteListener {
    void onCreateNewPlaylist(Favorite favorite);
    void deletePlaylistDone(int position);
    void onUpdatePlaylist(int position, Favorite favorite);
    void onCreatePlaylistFromDialog(Song song);
}
