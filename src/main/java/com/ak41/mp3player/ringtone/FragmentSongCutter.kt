/*
 * Shows a list of audio files that the user can preview, set as the default ringtone, edit, share
 * or delete. Songs are loaded on a background thread through TrackLoaderRingtone, which calls back
 * into onAudioLoadedSuccessful. That callback sorts the songs newest first on the UI thread, hands
 * them to the adapter and reapplies any active search text. Tapping a row starts or stops a local
 * MediaPlayer preview and requests audio focus, and losing focus or pausing the fragment clears
 * the playing state. onViewCreated must run first, because it creates the adapter, audioManager
 * and focus request that the other methods use with !!.
 */
package com.ak41.mp3player.ringtone

import android.app.AlertDialog
import android.content.ComponentName
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.MediaScannerConnection
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.provider.MediaStore
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ProgressBar

import androidx.appcompat.view.SupportMenuInflater
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.ak41.mp3player.R
import com.ak41.mp3player.adapter.AdapterRingtoneCutter
import com.ak41.mp3player.base.BaseFragment
import com.ak41.mp3player.data.loader.TrackLoaderRingtone
import com.ak41.mp3player.data.model.RingToneKt
import com.ak41.mp3player.data.model.Song
import com.ak41.mp3player.service.MusicPlayerService
import com.ak41.mp3player.widget.RecyclerViewFastScroller

import es.dmoral.toasty.Toasty

import java.io.File
import java.io.IOException
import java.util.ArrayList

/**
 * Acts as the loader callback, the adapter's click listener and the audio focus listener, so all
 * three routes call back into this one object and share its player state.
 */
class FragmentSongCutter : BaseFragment(), LoadRingToneListenner, OnItemRingtoneClickListener
    , AudioManager.OnAudioFocusChangeListener {

    // Built only on API 26 and up, in onViewCreated; on older devices it stays null and the legacy
    // requestAudioFocus and abandonAudioFocus calls are used instead.
    private var mFocusRequest: AudioFocusRequest? = null
    // Set by setSearchView; onResume and onAudioLoadedSuccessful read it to decide whether to
    // clear the list and whether to reapply testSearch after a reload.
    private var mIsSearch = false

    // Assigned in onViewCreated; onDestroy and onItemSongClick dereference it with !!, so both
    // rely on that having run.
    var audioManager: AudioManager? = null

    private var adapter: AdapterRingtoneCutter? = null // Adapter control List Music

    private var trackLoader: TrackLoaderRingtone? = null // Get All List Music

    private var lstMusic = ArrayList<RingToneKt>() // List All Music

    // Stays null until the bind started in onViewCreated connects, so a tap before then skips the
    // service check in onItemSongClick.
    private var musicPlayerService //Service
            : MusicPlayerService? = null
    // An empty string means no row is previewing; item paths are compared with it to toggle
    // playback and to hide the delete entry.
    private var songPlay = "" // Path of the song playing
    // A new player is created for each tap and released and set to null when it is stopped,
    // finishes or is replaced.
    private var mediaPlayer: MediaPlayer? = null // Player
    // A Handler built without a Looper binds to the looper of the thread that constructs the
    // fragment; it is passed to the focus request so focus callbacks are posted there.
    private var mHandler = Handler() // Handler for audio focus callbacks
    // Lets onDestroy unbind only after a connection was made.
    private var mBound = false

    private val connection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            // The cast holds because onViewCreated binds MusicPlayerService, whose binder exposes
            // the service instance.
            val binder = service as MusicPlayerService.MusicServiceBinder
            musicPlayerService = binder.service
            mBound = true
        }

        override fun onServiceDisconnected(arg0: ComponentName) {
            mBound = false
        }
    }

    private fun loadSongs() {
        // The spinner stays visible until onAudioLoadedSuccessful hides it. A fresh loader is
        // built on each call, and requireView throws if the view is gone.
        requireView().findViewById<View>(R.id.progress_bar).visibility = View.VISIBLE
        trackLoader = TrackLoaderRingtone(this, context)
        // A plain thread runs the load, so the loader's callback arrives off the main thread.
        Thread { trackLoader?.loadInBackground() }.start()
    }

    override fun onAudioFocusChange(focusChange: Int) {
        // Only permanent loss is handled: the preview is paused, not released, and songPlay is
        // cleared so no row shows as playing. Transient loss and gain are ignored.
        when (focusChange) {
            AudioManager.AUDIOFOCUS_LOSS -> {
                if (mediaPlayer !== null && mediaPlayer!!.isPlaying){
                    songPlay = ""
                    mediaPlayer!!.pause()
                    adapter?.setPlaying(false, songPlay)
                }}
        }
    }

    override fun onAudioLoadedSuccessful(audioModels: java.util.ArrayList<RingToneKt>) {
        // The loader thread may finish after the view is destroyed; returning here keeps the
        // requireView calls below from throwing.
        if (view?.findViewById<RecyclerView>(
                R.id.rv_song
            ) == null
        ) {
            return
        }
        activity?.runOnUiThread {
            // The list is cleared and refilled in place, so the same object that was already given
            // to the adapter receives the new contents.
            lstMusic!!.clear()

            lstMusic!!.addAll(audioModels)
            // Newest first
            lstMusic.sortWith(Comparator { songModel1, songModel2 ->
                if (songModel2.dateTime < songModel1.dateTime) -1 else if (songModel2.dateTime == songModel1.dateTime) 0 else 1
            })

            val recyclerView =
                requireView()!!.findViewById<View>(R.id.rv_song) as RecyclerView
            recyclerView.layoutAnimation =
                AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_album)
            recyclerView.scheduleLayoutAnimation()
            val progressBarLoad = requireView().findViewById<View>(
                R.id.progress_bar
            ) as ProgressBar?
            progressBarLoad?.setVisibility(View.GONE)

            // Add to adapter
            adapter!!.setListItem(lstMusic)

            // getCurrentRing can return null, which toString turns into "null", a value that
            // matches no item path.
            adapter?.updateRingtone(getCurrentRing(requireContext()).toString())

            // A reload would otherwise replace a filtered view with the full list, so the saved
            // query is reapplied here, trimmed of leading and trailing characters up to the space.
            if (mIsSearch) {
                adapter?.let {
                    it.filter(testSearch.trim { c -> c <= ' ' })
                }
                requireView().findViewById<RecyclerView>(R.id.rv_song).scrollToPosition(0)
            }
        }
        // This runs on the loader thread right after the UI block is posted, usually before that
        // block has run.
        Log.e("Call", "Reload")
    }

    // Resolves the default ringtone uri to a file path by querying its DATA column. When the query
    // gives no cursor, the uri's own path is used. Any exception, such as a null uri or an empty
    // cursor, yields "", and a null DATA value yields null.
    fun getCurrentRing(context: Context?): String? {

        try {
            val uri = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE)
            val cursor = context!!.contentResolver.query(uri!!, null, null, null, null)
            val path: String?
            if (cursor == null) {
                path = uri.path
            } else {
                // The result of moveToFirst is not checked; on an empty cursor getString throws,
                // and the catch turns that into "".
                cursor.moveToFirst()
                path = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA))
                cursor.close()
            }
            return path
        } catch (exception: Exception) {
            exception.printStackTrace()
        }

        return ""
    }

    override fun onDestroy() {
        // Unbinding is only attempted after a connection, and any failure is swallowed.
        if (mBound) {
            try {
                context?.unbindService(connection)
            } catch (e: Exception) {
            }
        }
        mediaPlayer?.stop()
        mediaPlayer?.release()

        // Focus is given up with the call that matches the API used to request it; audioManager!!
        // relies on onViewCreated having run.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (mFocusRequest != null)
                audioManager!!.abandonAudioFocusRequest(mFocusRequest!!)
        } else {
            audioManager!!.abandonAudioFocus(this)
        }

        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onItemSongClick(ringToneKt: RingToneKt) {
        // If the bound service reports it is playing, its playSong is called before the preview
        // logic runs.
        if (musicPlayerService != null && musicPlayerService!!.isPlay) musicPlayerService!!.playSong()

        // A tap on the row that is already previewing stops and releases the player. If that
        // preview has already finished, the tap only returns. setPlaying with an empty path marks
        // no row.
        if(  songPlay.equals(ringToneKt.path)){
            if (mediaPlayer?.isPlaying == true) {
                mediaPlayer!!.pause()
                mediaPlayer?.stop()
                mediaPlayer?.release()
                mediaPlayer = null
                songPlay = ""
                adapter?.setPlaying(true, songPlay)
            }
            return
        }
        // Stop old player
        if (mediaPlayer != null) {
            mediaPlayer!!.pause()
            mediaPlayer?.stop()
            mediaPlayer?.release()
            mediaPlayer = null
        }

        // Create new player
        mediaPlayer = MediaPlayer.create(context,Uri.parse("file://"+ringToneKt.path))
        mediaPlayer?.start()

        // Completed Players
        mediaPlayer?.setOnCompletionListener {
            if(mediaPlayer!=null) {
                mediaPlayer!!.pause()
                mediaPlayer?.stop()
                mediaPlayer?.release()
                mediaPlayer = null
                songPlay = ""
                adapter?.setPlaying(true, songPlay)
            }
        }

        // Notify changes
        songPlay = ringToneKt.path
        adapter?.setPlaying(true, songPlay)

        // Focus is requested after playback has started, and the result is only logged. On API 26
        // and up, mFocusRequest!! relies on onViewCreated. With delayed gain accepted, a DELAYED
        // result counts as not granted here.
        val requestAudioFocus = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) audioManager!!.requestAudioFocus(mFocusRequest!!)
        else audioManager!!.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)

        val audioFocusGranted = requestAudioFocus == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
        Log.e("hnv3434", "reqAudioFocus: $audioFocusGranted")
    }

    override fun onMoreClick(item: RingToneKt, position: Int, view: View) {
        val context = requireContext()
        // A new popup is built on each tap and is anchored to the tapped row's view.
        val popup = PopupMenu(context, view)
        val inflater = SupportMenuInflater(context)
        inflater.inflate(R.menu.menu_more_ringtone, popup.menu)
        val menu = popup.menu
        // The playing file can't be deleted
        if(songPlay == item.path){
             menu.removeItem(R.id.menu_popup_ringtonedelete)
        }
        //All ringtone setting NOT for sub_menu
        menu.removeItem(R.id.sub_menu)
        popup.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.menu_popup_ringtonesetting -> {
                    // From API 23 on, changing the default ringtone needs the write-settings
                    // grant. Without it the user is sent to the system page for this package, and
                    // the item is kept in ringtone as a Song.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (Settings.System.canWrite(context)) {
                            setRingtone(item)
                        } else {
                            val permissionIntent = Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
                            permissionIntent.data =
                                Uri.parse("package:" + context!!.packageName)
                            permissionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            context.startActivity(permissionIntent)
                            val song = Song()
                            song.title = item.name
                            song.mSongPath = item.path
                            song.duration = item.duration.toString()
                            ringtone = song
                        }
                    } else {
                        setRingtone(item)
                    }
                    true
                }
                // Opens RingdroidEditActivity with the item packed as a Song under "song_share",
                // behind the same write-settings check as setting a ringtone.
                R.id.menu_popup_ringtoneedit -> {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (Settings.System.canWrite(context)) {
                            val song = Song()
                            song.title = item.name
                            song.mSongPath = item.path
                            song.duration = item.duration.toString()
                            val intent = Intent(context, RingdroidEditActivity::class.java)
                            intent.putExtra("song_share", song)
                            requireContext().startActivity(intent)
                        } else {
                            val permissionIntent = Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
                            permissionIntent.data = Uri.parse("package:" + context!!.packageName)
                            permissionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            context.startActivity(permissionIntent)
                            val song = Song()
                            song.title = item.name
                            song.mSongPath = item.path
                            song.duration = item.duration.toString()
                            ringtone = song
                        }
                    } else {
                        val song = Song()
                        song.title = item.name
                        song.mSongPath = item.path
                        song.duration = item.duration.toString()
                        val intent = Intent(context, RingdroidEditActivity::class.java)
                        intent.putExtra("song_share", song)
                        requireContext().startActivity(intent)
                    }
                    true
                }
                R.id.sub_menu -> {
                    true
                }
                R.id.menu_popup_ringtoneshare -> {
                    // The path is wrapped by getUriToResource and offered through a chooser with a
                    // generic audio type.
                    val intent = Intent(Intent.ACTION_SEND)
                    intent.putExtra(
                        Intent.EXTRA_STREAM,
                        getUriToResource(requireActivity(), item.path!!)
                    )
                    intent.type = "audio/*"
                    requireActivity()!!.startActivity(
                        Intent.createChooser(
                            intent,
                            requireActivity()!!.getString(R.string.share)
                        )
                    )
                    true
                }
                R.id.menu_popup_ringtonedelete -> {
                    val dialog = AlertDialog.Builder(context)
                    dialog.setTitle(requireContext().getString(R.string.delete))
                    dialog.setMessage(requireContext().getString(R.string.noti_delete_file))
                    // Taps outside the dialog or the back key won't dismiss it; only the two
                    // buttons close it.
                    dialog.setCancelable(false)
                    dialog.setPositiveButton(requireContext().getString(R.string.ok)) { dialog1, a ->
                        val file =
                            File(item.path)
                        if (file.exists()) {
                            val deleted = file.delete()
                            if (deleted) {
                                // The MediaStore row is removed by matching its DATA column to the
                                // path, so the list and other apps stop showing the file.
                                val rowDeleted = requireContext().contentResolver.delete(
                                    MediaStore.Audio.Media.getContentUriForPath(item.path),
                                    MediaStore.MediaColumns.DATA + "=?", arrayOf(item.path)
                                )
                                // deleteFile only acts on the app's private files directory, by
                                // name; it does nothing there when no such file exists.
                                requireContext().deleteFile(file.name)
                                Toasty.success(
                                    context,
                                    requireContext().getString(R.string.delete_file_successfull)
                                ).show()
                                // position is the row index captured when the popup opened.
                                adapter?.removeAt(position)
                            } else {
                                try {
                                    // When the first delete fails, it is retried on the canonical
                                    // path, and success counts only if the file is gone
                                    // afterwards.
                                    file.canonicalFile.delete()
                                    if (!file.exists()) {
                                        val rowDeleted = requireContext().contentResolver.delete(
                                            MediaStore.Audio.Media.getContentUriForPath(item.path),
                                            MediaStore.MediaColumns.DATA + "=?", arrayOf(item.path)
                                        )
                                        requireContext().deleteFile(file.name)
                                        adapter?.removeAt(position)
                                        Toasty.success(
                                            context,
                                            requireContext().getString(R.string.delete_file_successfull)
                                        ).show()
                                    }
                                } catch (ex: IOException) {
                                    Log.e("Exeption", ex.message!!)
                                    Toasty.error(
                                        context,
                                        requireContext().getString(R.string.cant_delete_file)
                                    ).show()
                                    ex.printStackTrace()
                                }
                            }
                        } else {
                            Toasty.error(
                                context,
                                requireContext().getString(R.string.txt_file_not_found)
                            ).show()
                        }

                        //Delete from MediaStore
                        val rowDeleted = requireContext().contentResolver.delete(
                            MediaStore.Audio.Media.getContentUriForPath(item.path),
                            MediaStore.MediaColumns.DATA + "=?", arrayOf(item.path)
                        )
                    }
                    dialog.setNegativeButton(requireContext().getString(R.string.no)) { dialog12, a -> dialog12.dismiss() }
                    val alertDialog = dialog.create()
                    alertDialog.show()
                    true
                }
                else -> {
                    false
                }
            }
        }
        popup.show()
    }

    // Shareable uri for a local file
    private fun getUriToResource(
        activity: FragmentActivity?,
        path: String
    ): Uri? {
        var resourceUri: Uri? = null
        resourceUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val file = File(path)
            FileProvider.getUriForFile(activity!!, "com.ak41.mp3player.wtfprovider", file)
        } else {
            Uri.parse("file://$path")
        }
        return resourceUri
    }

    override fun onPause() {

        super.onPause()
        // The player is paused but kept; because songPlay is cleared, the next tap on the same row
        // creates a new player.
        mediaPlayer?.pause()
        songPlay = ""
        adapter?.setPlaying(false, songPlay)
    }

    // Every resume reloads. Outside search, the list is emptied first so old rows don't show
    // during the load; during search, the filtered rows stay visible until onAudioLoadedSuccessful
    // reapplies the query.
    override fun onResume() {
        super.onResume()
        // Only Init and load item if not no search action
        if(!mIsSearch){
            lstMusic!!.clear()
            adapter!!.setListItem(lstMusic)
            loadSongs()
        }else loadSongs()
    }

    // BaseFragment's single-argument hook: it creates the adapter, list, fast scroller, service
    // bind, first load and focus request. Later methods assume all of these exist.
    override fun onViewCreated(view: View) {
        adapter = AdapterRingtoneCutter(context,this)

        // Init list
        val linearLayout = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rv_song).layoutManager = linearLayout
        requireView().findViewById<RecyclerView>(R.id.rv_song).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.rv_song).adapter = adapter
        val scroller = requireView().findViewById<RecyclerViewFastScroller>(
            R.id.fastscroller)

        // This subclass replaces the manager set above. After each layout it counts the rows on
        // screen; for example, first 3 and last 12 give 10, and the fast scroller is shown only
        // when the adapter holds more than 10 items.
        requireView().findViewById<RecyclerView>(R.id.rv_song).layoutManager =
            object : LinearLayoutManager(activity) {
                override fun onLayoutCompleted(state: RecyclerView.State) {
                    super.onLayoutCompleted(state)
                    val firstVisibleItemPosition = findFirstVisibleItemPosition()
                    val lastVisibleItemPosition =
                        findLastVisibleItemPosition() - firstVisibleItemPosition + 1
                    if (adapter!!.itemCount > lastVisibleItemPosition) scroller.visibility =
                        View.VISIBLE else scroller.visibility = View.GONE
                }
            }
        scroller.setRecyclerView(requireView().findViewById(R.id.rv_song))
        scroller.setViewsToUse()
        val swipe = view.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)
        // Pull-to-refresh is turned off; reloads come only from onResume and the first load here.
        swipe.isEnabled = false
        swipe.isRefreshing = false

        //Service
        val playerIntent = Intent(context, MusicPlayerService::class.java)
        // BIND_AUTO_CREATE starts the service if needed, and the connection then fills
        // musicPlayerService.
        context?.bindService(playerIntent, connection, Context.BIND_AUTO_CREATE)
        loadSongs()

        audioManager = context?.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val mAudioAttributes = AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build()
            // AUDIOFOCUS_GAIN with delayed gain accepted; focus changes go to onAudioFocusChange
            // through mHandler.
            mFocusRequest = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN) // With duration
                .setAudioAttributes(mAudioAttributes)
                .setAcceptsDelayedFocusGain(true)
                .setOnAudioFocusChangeListener(this, mHandler)
                .build()
        }
    }

    // Registers the file as a ringtone-only entry in MediaStore and makes it the default. An
    // existing row for the same path is updated with these flags; otherwise a new row is
    // inserted.
    fun setRingtone(ringtoneModel: RingToneKt) {
        val file = File(ringtoneModel.path)
        val values = ContentValues()
        values.put(MediaStore.MediaColumns.DATA, file.absolutePath)
        values.put(MediaStore.MediaColumns.TITLE, ringtoneModel.name)
        values.put(MediaStore.MediaColumns.ARTIST, "None")
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, ringtoneModel.name)
        // The MIME type is fixed at audio/mp3 whatever the file's real format.
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3")
        values.put(MediaStore.MediaColumns.SIZE, file.length())
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true)
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false)
        values.put(MediaStore.Audio.Media.IS_ALARM, false)
        values.put(MediaStore.Audio.Media.IS_MUSIC, false)

        //Insert it into the database
        try {
            // getContentUriForPath picks the MediaStore audio table for the volume the path lies
            // on.
            val uri = MediaStore.Audio.Media.getContentUriForPath(ringtoneModel.path)
            val resolver = if (context != null) context!!.contentResolver else null
            var newUri: Uri? = null
            if (resolver != null) {
                // Finds an existing row whose DATA matches the absolute path; its _ID is appended,
                // so id 42 gives the table uri ending in /42.
                resolver.query(
                    uri!!,
                    arrayOf(MediaStore.MediaColumns._ID),
                    MediaStore.MediaColumns.DATA + "=?",
                    arrayOf(file.absolutePath),
                    null
                )?.use { c ->
                    if (c.moveToFirst()) newUri = ContentUris.withAppendedId(uri, c.getLong(0))
                }
                // An existing row is updated, otherwise a new one is inserted; insert may return
                // null, and that null is then passed as the new default.
                if (newUri != null) resolver.update(newUri!!, values, null, null)
                else newUri = resolver.insert(uri, values)
            }
            RingtoneManager.setActualDefaultRingtoneUri(
                context,
                RingtoneManager.TYPE_RINGTONE,
                newUri
            )
            Toasty.success(
                requireContext(), getString(R.string.txt_set_ringtone_success)
                        + "\n" + getString(R.string.songs) + " : " + ringtoneModel.name!!
            ).show()

            // The adapter is told which path is now the ringtone so it can mark that row.
            adapter?.updateRingtone(ringtoneModel.path)
        } catch (t: Throwable) {
            t.printStackTrace()
            val path = ringtoneModel.path
            val name = ringtoneModel.name
            val ss = arrayOf(path)
            // Let the media scanner register the file, then use its uri
            MediaScannerConnection.scanFile(
                context, ss, null
            ) { scannedPath, scannedUri ->
                if (scannedPath == null || scannedPath.length == 0 || scannedUri == null) {
                    val defaultPath = Settings.System.DEFAULT_RINGTONE_URI.path
                    val defaultUri = MediaStore.Audio.Media.getContentUriForPath(File(defaultPath!!)
                        .absolutePath)
                    try {
                        RingtoneManager.setActualDefaultRingtoneUri(
                            context,
                            RingtoneManager.TYPE_RINGTONE, defaultUri
                        )
                    } catch (e: Exception) {
                        activity?.runOnUiThread {
                            Toasty.error(requireContext(),
                                getString(R.string.txt_set_ringtone_error)).show()
                        }
                    }
                } else {
                    try {
                        RingtoneManager.setActualDefaultRingtoneUri(
                            context,
                            RingtoneManager.TYPE_RINGTONE, scannedUri
                        )
                        activity?.runOnUiThread {
                            Toasty.success(
                                requireContext(), getString(R.string.txt_set_ringtone_success)
                                        + "\n" + getString(R.string.songs) + " : " + name
                            ).show()

                            adapter?.updateRingtone(path)
                        }
                    } catch (e: Exception) {
                        activity?.runOnUiThread {
                            Toasty.error(
                                requireContext(),
                                getString(R.string.txt_set_ringtone_error)
                            ).show()
                        }
                    }
                }
            }
        }
    }

    // The last query text; onAudioLoadedSuccessful reapplies it after each reload while search is
    // on.
    private var testSearch : String = ""
    // Turning search on filters the adapter and scrolls to the top. Turning it off clears the
    // filter, refills lstAudio from lstAudioClone and hides the list when it is empty. requireView
    // makes this valid only while the view exists.
    fun setSearchView(isSearch: Boolean, newText: String) {
        mIsSearch = isSearch
        testSearch = newText
        // Set data filter
        if (isSearch) {
            adapter?.let {
                it.filter(newText.trim { c -> c <= ' ' })
            }
            requireView().findViewById<RecyclerView>(R.id.rv_song).scrollToPosition(0)
        } else {
            // reset data
            adapter?.let {
                it.filter(null)
            }

            // Get all data from clone list
            adapter?.let {
                it.mConstraint = null
                it.lstAudio.clear()
                it.lstAudio.addAll(it.lstAudioClone)
            }
            requireView().findViewById<RecyclerView>(R.id.rv_song).visibility =
                if (adapter?.let { it.itemCount } == 0) View.GONE else View.VISIBLE
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The layout must contain rv_song, progress_bar, fastscroller and swipe_refresh, which
        // onViewCreated and the loader callback look up.
        return inflater!!.inflate(R.layout.fragment_song, container, false)
    }
}
