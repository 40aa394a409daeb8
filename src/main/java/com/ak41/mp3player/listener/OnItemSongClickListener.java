/*
 * One callback takes the song list and an index; the other one song, its index and a View.
 */
package com.ak41.mp3player.listener;

import android.view.View;

import com.ak41.mp3player.data.model.Song;

import java.util.ArrayList;

public interface OnItemSongClickListener {
    void onItemSongClick(ArrayList<Song> listSong, int position);

    void onMoreClick(Song song, int position, View view);
}
