/*
 * Callback for a finished music folder scan; it has a single method, so a lambda can implement it.
 */
package com.ak41.mp3player.listener;

import com.ak41.mp3player.data.model.Folder;

import java.util.ArrayList;

public interface ScaningFolderListener {
    /**
     * Gets the folders holding music, each with its song count, after a scan of MediaStore.
     */
    void onScanningMusicFolderSuccess(ArrayList<Folder> folders);
}
