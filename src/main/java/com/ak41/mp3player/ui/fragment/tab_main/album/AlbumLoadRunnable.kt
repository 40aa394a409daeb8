/*
 * Runs one background load for the fragment it holds, chosen by classId: 0 loads albums through
 * FragmentAlbum's albumsLoader, and any other value loads FragmentSearchLibrary's trackLoader if
 * one is set.
 */
package com.ak41.mp3player.ui.fragment.tab_main.album

import com.ak41.mp3player.base.BaseFragment
import com.ak41.mp3player.data.loader.TrackLoader
import com.ak41.mp3player.ui.fragment.tab_search.FragmentSearchLibrary

class AlbumLoadRunnable(private val fragment: BaseFragment, private val classId: Int) : Runnable {

    override fun run() {
        when (classId) {
            0 -> {
                (fragment as FragmentAlbum).albumsLoader.loadInBackground()
            }
            else -> {
                val trackLoader: TrackLoader? = (fragment as FragmentSearchLibrary).trackLoader
                trackLoader?.loadInBackground()
            }
        }
    }
}
