/*
 * Binds to the music service when its view is made and registers itself as the service's
 * frgLyrics, so lyrics can be refreshed from the service side. Each refresh fetches through
 * MusicUtils and updates the screen on the UI thread. Unbinding and unregistering happen in
 * onDestroyView, matching the bind in onViewCreated.
 */
package com.ak41.mp3player.ui.fragment.tab_player.player

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.ak41.mp3player.R
import com.ak41.mp3player.service.MusicPlayerService
import com.ak41.mp3player.ui.activity.setting.SettingActivityClickListener
import com.ak41.mp3player.ui.activity.setting.SettingActivityRunnable
import com.ak41.mp3player.utils.MusicUtils

/**
 * The player's lyrics page. It shows the current song's lyrics, and when the song has none it
 * offers a search box that looks them up in the browser. The service calls updateLyrics on every
 * song change.
 */
class FragmentLyrics : Fragment() {
    var musicPlayerService: MusicPlayerService? = null
    var mBound = false

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, binder: IBinder) {
            musicPlayerService = (binder as MusicPlayerService.MusicServiceBinder).service
            // Registered before the first updateLyrics, so every later song change reaches this
            // fragment. The immediate call fills the page for the song already playing.
            musicPlayerService!!.frgLyrics = this@FragmentLyrics
            mBound = true
            updateLyrics()
        }

        override fun onServiceDisconnected(name: ComponentName) {
            mBound = false
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_lyrics, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.btn_search_lyric).setOnClickListener(SettingActivityClickListener(this, 1))
        requireActivity().bindService(
            Intent(requireContext(), MusicPlayerService::class.java), connection, Context.BIND_AUTO_CREATE
        )
    }

    /**
     * Reads the current song's lyrics into the service, then shows them, or the search box when
     * there are none.
     */
    fun updateLyrics() {
        // Does nothing until the service is bound.
        val service = musicPlayerService ?: return
        MusicUtils.updateLyrics(service) {
            // The callback may come from another thread, so it is posted to the UI thread. It is
            // skipped if the activity is gone or the view was destroyed in the meantime.
            activity?.runOnUiThread { if (view != null) SettingActivityRunnable(this, 1).run() }
        }
    }

    override fun onDestroyView() {
        if (mBound) {
            // Clears the registration only if it still points at this fragment, so a newer lyrics
            // page that registered since keeps its place.
            if (musicPlayerService?.frgLyrics === this) musicPlayerService!!.frgLyrics = null
            requireActivity().unbindService(connection)
            mBound = false
        }
        super.onDestroyView()
    }
}
