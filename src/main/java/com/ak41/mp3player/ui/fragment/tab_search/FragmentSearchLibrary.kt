/*
 * Searches the song library as the user types and lists the hits in a SongAdapter. Each non-blank
 * text starts a new TrackLoader on its own thread and records that thread in searchThread. Results
 * come back through onAudioLoadedSuccessful and are shown on the UI thread only when they come
 * from the latest search. A tap hands the whole result list and the tapped position to the bound
 * service and opens the player.
 */
package com.ak41.mp3player.ui.fragment.tab_search

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ak41.mp3player.R
import com.ak41.mp3player.adapter.SongAdapter
import com.ak41.mp3player.base.BaseFragment
import com.ak41.mp3player.data.loader.TrackLoader
import com.ak41.mp3player.data.model.Song
import com.ak41.mp3player.listener.OnItemSongClickListener
import com.ak41.mp3player.service.MusicPlayerService
import com.ak41.mp3player.ui.activity.PlayerActivity
import com.ak41.mp3player.ui.fragment.tab_main.album.AlbumLoadRunnable
import com.ak41.mp3player.ui.fragment.tab_main.song.SongListenner

/**
 * The library page of MainActivity's search: the songs whose title, artist or album holds the
 * typed text. A tap plays the results from that song.
 */
class FragmentSearchLibrary : BaseFragment(), SongListenner, OnItemSongClickListener {
    var trackLoader: TrackLoader? = null
    private lateinit var rvSearch: RecyclerView
    private lateinit var tvEmpty: TextView
    private lateinit var adapter: SongAdapter
    private var musicPlayerService: MusicPlayerService? = null
    private var mBound = false
    /**
     * The thread of the newest search, or null once the text is blank. Results from any other
     * worker are discarded.
     */
    @Volatile private var searchThread: Thread? = null

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            musicPlayerService = (service as MusicPlayerService.MusicServiceBinder).service
            mBound = true
        }

        override fun onServiceDisconnected(name: ComponentName) {
            mBound = false
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_search_library, container, false)
        rvSearch = view.findViewById(R.id.rv_search_library)
        tvEmpty = view.findViewById(R.id.tv_empty_library)
        adapter = SongAdapter(requireContext(), this)
        rvSearch.layoutManager = LinearLayoutManager(requireContext())
        rvSearch.adapter = adapter
        requireContext().bindService(
            Intent(requireContext(), MusicPlayerService::class.java), connection, Context.BIND_AUTO_CREATE
        )
        return view
    }

    /** A blank text empties the list; any other text searches the library on a worker thread. */
    fun setSearchView(text: String) {
        // Ignored while the fragment has no view, since the results would have nowhere to go.
        if (!isAdded || view == null) return
        val query = text.trim()
        if (query.isEmpty()) {
            // Clearing searchThread makes the late results of every running search be dropped. The
            // empty list is shown straight away from this thread.
            searchThread = null
            onAudioLoadedSuccessful(ArrayList())
            return
        }
        // The text is wrapped for LIKE, so "rock" matches anywhere in a title, artist or album.
        // The same pattern fills all three placeholders.
        val pattern = "%$query%"
        trackLoader = TrackLoader(this, requireContext()).also {
            it.filteralbumsong(" AND (title LIKE ? OR artist LIKE ? OR album LIKE ?)", arrayOf(pattern, pattern, pattern))
        }
        // Each search gets its own thread, and starting a new one makes the previous one stale.
        val thread = Thread(AlbumLoadRunnable(this, 1))
        searchThread = thread
        thread.start()
    }

    override fun onAudioLoadedSuccessful(listSong: ArrayList<Song>) {
        // Taken here because inside the posted block the current thread is always the UI thread.
        val caller = Thread.currentThread()
        activity?.runOnUiThread {
            // Drops stale results: after typing "ro" then "rock", a late answer from the "ro"
            // thread no longer matches searchThread. Calls from the main thread, as for a blank
            // text, always pass.
            if (caller !== searchThread && caller !== Looper.getMainLooper().thread) return@runOnUiThread
            adapter.setListItem(listSong)
            tvEmpty.visibility = if (listSong.isEmpty()) View.VISIBLE else View.GONE
        }
    }

    override fun onItemSongClick(listSong: ArrayList<Song>, position: Int) {
        // Taps before the service is bound are ignored.
        val service = musicPlayerService ?: return
        service.setListMusic(listSong, position)
        // The list and start position are set first. Then the current song stops, the
        // SETDATAPLAYER action is sent to the service, and the player opens.
        service.stopSong()
        val intent = Intent(requireContext(), MusicPlayerService::class.java)
        intent.action = "com.xturn.mp3equalizer.ACTION.SETDATAPLAYER"
        requireContext().startService(intent)
        startActivity(Intent(requireContext(), PlayerActivity::class.java))
    }

    override fun onMoreClick(song: Song, position: Int, view: View) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the bind in onCreateView. An exception from unbindService is swallowed, and
        // mBound is cleared so the unbind is not tried twice.
        if (mBound) {
            try {
                requireContext().unbindService(connection)
            } catch (e: Exception) {
            }
            mBound = false
        }
    }
}
