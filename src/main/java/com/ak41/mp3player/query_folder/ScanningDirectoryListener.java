package com.ak41.mp3player.query_folder;

/**
 * Declares no methods, so it serves only as a type.
 */
public interface ScanningDirectoryListener {
}
