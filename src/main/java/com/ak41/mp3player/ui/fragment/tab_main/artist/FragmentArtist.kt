/*
 * Shows artists in one scrolling list made of two adapters, with the pinned list above the rest,
 * and acts on an artist's songs through the bound MusicPlayerService. Loading runs on a worker
 * thread, and only the count is updated back on the UI thread. Actions from the sheet go through
 * onQueryArtist, which stores the action, loads the artist's songs and lets
 * onAudioLoadedSuccessful apply the action once they arrive. Sticky EventBus events for refreshed
 * or deleted songs reload the lists, and the menu's hidden-artists dialog can bring hidden artists
 * back.
 */
package com.ak41.mp3player.ui.fragment.tab_main.artist

import android.app.Dialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.ButterKnife
import com.ak41.mp3player.R
import com.ak41.mp3player.adapter.ArtistAdapter
import com.ak41.mp3player.adapter.HideArtistAdapter
import com.ak41.mp3player.base.BaseFragmentLoader
import com.ak41.mp3player.bus.NotifyDeleteMusic
import com.ak41.mp3player.bus.RefreshListSong
import com.ak41.mp3player.data.loader.ArtistLoader
import com.ak41.mp3player.data.loader.TrackLoader
import com.ak41.mp3player.data.model.Artist
import com.ak41.mp3player.data.model.Song
import com.ak41.mp3player.database.HideArtistDatabaseHelper
import com.ak41.mp3player.service.MusicPlayerService
import com.ak41.mp3player.ui.activity.PlayerActivity
import com.ak41.mp3player.ui.dialog.DialogMoreArtistUtil
import com.ak41.mp3player.ui.dialog.HideArtistConfirmClickListener
import com.ak41.mp3player.ui.fragment.tab_main.song.SongListenner
import es.dmoral.toasty.Toasty
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The artist tab: pinned artists first, then the others, each opening its songs in
 * ListSongActivity. The more sheet (DialogMoreArtistUtil) plays, queues, pins or hides an artist.
 */
class FragmentArtist : BaseFragmentLoader(), ArtistListenner, ArtistAdapter.OnItemArtistClickListener,
    SongListenner {
    lateinit var rv_artist: RecyclerView
    lateinit var tv_count_artist: TextView
    lateinit var tvNoSongs: TextView
    lateinit var relative: RelativeLayout

    @JvmField
    var lstArtistPin: ArrayList<Artist> = ArrayList()
    @JvmField
    var lstArtistNoPin: ArrayList<Artist> = ArrayList()
    lateinit var adapter: ArtistAdapter
    lateinit var adapterPin: ArtistAdapter
    lateinit var dialogMoreArtist: DialogMoreArtistUtil
    @JvmField
    var mLastClickTime: Long = 0
    /**
     * The action requested by the last onQueryArtist call, read when its songs arrive. It is empty
     * until then, and an empty value matches no branch.
     */
    private var ACTION: String = ""
    private var mBound = false
    private var musicPlayerService: MusicPlayerService? = null
    /**
     * The song of the last delete event handled. It starts as a new Song, so the first event
     * always differs from it.
     */
    private var mSongDelete = Song()

    /**
     * musicPlayerService and mBound are set only when the service connects. Until then the song
     * actions return without doing anything.
     */
    private val connection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            musicPlayerService = (service as MusicPlayerService.MusicServiceBinder).service
            mBound = true
        }

        override fun onServiceDisconnected(name: ComponentName) {
            mBound = false
        }
    }

    interface OnFragmentInteractionListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // BIND_AUTO_CREATE creates the service if it is not running. The matching unbind is in
        // onDestroy.
        requireContext().bindService(
            Intent(requireContext(), MusicPlayerService::class.java), connection, Context.BIND_AUTO_CREATE
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_artist, container, false)
        ButterKnife.bind(this, view)
        dialogMoreArtist = DialogMoreArtistUtil(requireContext())
        adapterPin = ArtistAdapter(requireContext(), lstArtistPin, this)
        adapter = ArtistAdapter(requireContext(), lstArtistNoPin, this)
        rv_artist.layoutManager = LinearLayoutManager(requireContext())
        // ConcatAdapter shows adapterPin's rows first and then adapter's, so pinned artists stay
        // on top.
        rv_artist.adapter = ConcatAdapter(adapterPin, adapter)
        loader()
        return view
    }

    /** ArtistLoader fills lstArtistPin and lstArtistNoPin and hands them to the two adapters. */
    override fun loader() {
        val artistLoader = ArtistLoader(requireContext(), this)
        // The load runs off the UI thread. showCount is posted back because it touches views, and
        // activity?. skips it once the fragment is detached.
        Thread {
            artistLoader.loadInBackground()
            activity?.runOnUiThread { showCount() }
        }.start()
    }

    private fun showCount() {
        // Counts both lists: 2 pinned and 5 others show 7 followed by the artist title, and 0
        // shows the empty text.
        val count = lstArtistPin.size + lstArtistNoPin.size
        tv_count_artist.text = "$count ${getString(R.string.tit_artist)}"
        tvNoSongs.visibility = if (count == 0) View.VISIBLE else View.GONE
    }

    /** Reloads after an artist was pinned, unpinned or hidden. */
    fun refreshHide() {
        loader()
    }

    /** Loads the artist's songs; onAudioLoadedSuccessful then runs [action] on them. */
    fun onQueryArtist(artist: Artist, action: String) {
        ACTION = action
        val trackLoader = TrackLoader(this, requireContext())
        // The artist's id is bound to the placeholder as a string, which narrows the song query to
        // that artist.
        trackLoader.filteralbumsong(" AND artist_id = ?", arrayOf(artist.id.toString()))
        trackLoader.loadInBackground()
    }

    override fun onAudioLoadedSuccessful(t: ArrayList<Song>) {
        // Results that arrive before the service is bound are dropped.
        val service = musicPlayerService ?: return
        if (t.isEmpty()) {
            Toasty.error(requireContext(), getString(R.string.txt_no_song_to_play)).show()
        } else if (ACTION == "key_add_to_queue") {
            // Queuing needs a running player; otherwise the user is only told to play a song.
            if (!MusicPlayerService.isServiceRunning) {
                Toasty.info(requireContext(), getString(R.string.play_song)).show()
            } else {
                service.addToQueue(t)
            }
        } else if (ACTION == "key_shuffle") {
            service.shuffleMusic(t)
            startPlayerActivity()
        } else if (ACTION == "key_play_next") {
            // When nothing is playing there is no next slot, so the songs play right away and the
            // player opens.
            if (MusicPlayerService.isServiceRunning) {
                service.addSongToNext(t)
            } else {
                service.playSong(t)
                startPlayerActivity()
            }
        } else if (ACTION == "key_play") {
            service.playSong(t)
            startPlayerActivity()
        }
    }

    private fun startPlayerActivity() {
        // The current song is stopped before the SETDATAPLAYER action is sent to the service, and
        // then the player screen opens. musicPlayerService is non-null here because every caller
        // checked it first.
        musicPlayerService!!.stopSong()
        val intent = Intent(requireContext(), MusicPlayerService::class.java)
        intent.action = "com.xturn.mp3equalizer.ACTION.SETDATAPLAYER"
        requireContext().startService(intent)
        startActivity(Intent(requireContext(), PlayerActivity::class.java))
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_tab, menu)
        menu.findItem(R.id.menu_artist).isVisible = true
    }

    /** The menu's artist item lists the hidden artists so they can be shown again. */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Other items return false, so they can be handled elsewhere.
        if (item.itemId != R.id.menu_artist) return false
        val helper = HideArtistDatabaseHelper(requireContext())
        val dialog = Dialog(requireContext())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_hide_artist)
        dialog.window!!.setGravity(Gravity.CENTER)
        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.findViewById<TextView>(R.id.tvTitle).visibility = View.GONE
        dialog.findViewById<TextView>(R.id.content).text = getString(R.string.list_artist_hide)
        dialog.findViewById<TextView>(R.id.tvEmpty).visibility =
            if (helper.list.isEmpty()) View.VISIBLE else View.GONE
        val btnUnhide = dialog.findViewById<Button>(R.id.btnOk)
        // Unhide stays disabled until the adapter's callback fires.
        btnUnhide.isEnabled = false
        btnUnhide.text = getString(R.string.unhide_artist)
        val hideAdapter = HideArtistAdapter(requireContext(), helper.list, 1) { btnUnhide.isEnabled = true }
        val rvHide = dialog.findViewById<RecyclerView>(R.id.rv_hide_artist)
        rvHide.layoutManager = LinearLayoutManager(requireContext())
        rvHide.adapter = hideAdapter
        dialog.findViewById<Button>(R.id.btnCancel).setOnClickListener { dialog.dismiss() }
        // The confirm listener receives the adapter, the helper, this fragment and the dialog.
        btnUnhide.setOnClickListener(HideArtistConfirmClickListener(hideAdapter, helper, this, dialog))
        dialog.show()
        return true
    }

    /**
     * Sticky, so a refresh posted while this fragment was not registered is still delivered once
     * it registers. Each delivery reloads both lists on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onRefresh(song: RefreshListSong) {
        loader()
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onDeleteSong(music: NotifyDeleteMusic) {
        // Identity check: a sticky event delivered again is the same object and causes no second
        // reload, while a new delete event carries a different song and reloads.
        if (music.song !== mSongDelete) {
            mSongDelete = music.song
            loader()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unbinds only after a connection set mBound. Any exception from unbindService is
        // swallowed, so destroy goes on.
        if (mBound) {
            try {
                requireContext().unbindService(connection)
            } catch (e: Exception) {
            }
        }
    }
}
