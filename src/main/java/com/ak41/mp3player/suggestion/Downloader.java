/*
 * Empty marker type with no methods; Downloader2 implements it.
 */
package com.ak41.mp3player.suggestion;

public interface Downloader {

}
