package com.ak41.mp3player.query_folder;

import com.ak41.mp3player.data.model.Song;

import java.util.ArrayList;

/**
 * Receives what ScanningMusicDirectory found in a folder.
 */
public interface ScanningDirectoryListener {
    void onPlayMusicFolderSuccess(ArrayList<Song> listSong);

    /**
     * The folder's rows: first its subfolders that hold music (as Folder), then its own songs. The
     * list type says Song because the rows share one list with the songs.
     */
    void onAudioLoadedSuccessful(ArrayList<Song> listSong);
}
