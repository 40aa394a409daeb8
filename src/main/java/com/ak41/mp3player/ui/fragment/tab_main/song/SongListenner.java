/*
 * Lets a loader pass its list of found songs back to whoever started it.
 */
package com.ak41.mp3player.ui.fragment.tab_main.song;

import com.ak41.mp3player.data.model.Song;

import java.util.ArrayList;

/**
 * Receives the songs a TrackLoader or FolderLoaderTrack found, on the loader's thread.
 */
public interface SongListenner {
    void onAudioLoadedSuccessful(ArrayList<Song> listSong);
}
