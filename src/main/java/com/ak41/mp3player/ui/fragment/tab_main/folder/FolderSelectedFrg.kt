/*
 * Shows the device's music folders in a list and offers per-folder actions such as playing,
 * queueing, hiding and pinning. Creating the view binds to MusicPlayerService and opens the pin
 * and block stores; once the view exists the adapter is attached and a background scan starts, and
 * its result arrives in onScanningMusicFolderSuccess, which sorts the folders and refills the
 * adapter. Each folder's more dialog loads that folder's songs on a worker thread, then hands them
 * to the bound service on the UI thread. Hiding a folder writes it to the block store, and the
 * options menu opens a dialog that lists blocked folders so they can be unhidden. A deleted-song
 * event reruns the scan.
 */
package com.ak41.mp3player.ui.fragment.tab_main.folder

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ak41.mp3player.R
import com.ak41.mp3player.adapter.FolderAdapter
import com.ak41.mp3player.base.BaseFragment
import com.ak41.mp3player.bus.NotifyDeleteMusic
import com.ak41.mp3player.bus.RefreshListSong
import com.ak41.mp3player.data.loader.ScanningFolderAsync
import com.ak41.mp3player.data.model.Folder
import com.ak41.mp3player.data.model.Song
import com.ak41.mp3player.listener.ScaningFolderListener
import com.ak41.mp3player.query_folder.GetSongFolder
import com.ak41.mp3player.ui.dialog.DialogMoreAlbumUtil
import com.ak41.mp3player.ui.dialog.EnableButtonCallbacks
import com.ak41.mp3player.query_folder.adapter.AdapterUnblockFolder
import com.ak41.mp3player.query_folder.db.block.BlockFolderHelper
import com.ak41.mp3player.query_folder.db.pin.PinFolderHelper
import com.ak41.mp3player.service.MusicPlayerService
import com.ak41.mp3player.ui.activity.EqualizerActivity
import com.ak41.mp3player.ui.activity.PlayerActivity
import com.ak41.mp3player.ui.activity.listsong.ListSongActivity
import com.ak41.mp3player.utils.InterstitialAds
import com.ak41.mp3player.utils.ViewUtils
import com.ak41.mp3player.query_folder.db.pin.PinFolderDao
import com.simplemobiletools.commons.extensions.baseConfig
import com.simplemobiletools.commons.views.MyTextView
import com.ak41.mp3player.query_folder.db.block.BlockFolderDao

import es.dmoral.toasty.Toasty

import java.util.ArrayList
import java.util.Locale

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the scan listener that receives folder results and as the click callback the
 * FolderAdapter calls for folder taps and more-button taps.
 */
class FolderSelectedFrg : BaseFragment(), ScaningFolderListener, CallbackFolderOnClickListener {
    /**
     * Stays null until onServiceConnected runs, so the playback handlers that dereference it need
     * the bind to have completed first.
     */
    var musicPlayerService: MusicPlayerService? = null
    /**
     * Set by the service connection and read in onDestroy to decide whether to unbind.
     */
    var mBound = false
    /**
     * Both DAOs are built in onCreateView and are null before then.
     */
    var mPinFolderDao: PinFolderDao? = null
    var mBlockFolderDao: BlockFolderDao? = null
    /**
     * Holds the last scan result sorted by name; the pin handler reorders it and copies it into
     * the adapter.
     */
    var listFolder: ArrayList<Folder> = ArrayList()
    /**
     * The most recently opened more dialog; its click handlers dismiss it through this field.
     */
    var dialogMore: Dialog? = null
    /**
     * Assigned in onViewCreated, which must run before any scan result arrives, because the scan
     * callback writes to this adapter.
     */
    lateinit var folderAdapter: FolderAdapter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // called.
        setHasOptionsMenu(true)
    }

    /**
     * Reuses the shared tab menu, hiding the sort and song-list entries and showing only the
     * hide-folder entry that this tab handles.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_tab, menu)
        menu.findItem(R.id.action_sort_by).isVisible = false
        menu.findItem(R.id.action_list_song).isVisible = false
        menu.findItem(R.id.action_hide_folder).isVisible = true
    }

    @SuppressLint("SetTextI18n")
    override fun onScanningMusicFolderSuccess(folderData: java.util.ArrayList<Folder>) {
        Log.e("FolderScan", "folderData: $folderData")
        listFolder.clear()
        listFolder.addAll(folderData)
        // Sorts in ascending order by lower-cased name, so "alarms" comes before "Music" even
        // though 'M' sorts before 'a' in raw code points.
        listFolder.sortWith { lhs, rhs ->
            rhs.name?.let { rhsName ->
                lhs.name?.lowercase()?.compareTo(rhsName.lowercase(Locale.getDefault()))
            }!!
        }
        val folder = listFolder
        // The adapter's song list is cleared as well, so only folders remain shown.
        folderAdapter.listSong!!.clear()
        folderAdapter.listFolder!!.clear()
        if (folder != null) {
            folderAdapter.listFolder!!.addAll(folder)
        }
        folderAdapter.notifyDataSetChanged()
        val recyclerViewFolder = view?.findViewById<RecyclerView>(R.id.rvFolder)
        // Jumps back to the top, because the list content may have changed completely.
        recyclerViewFolder?.scrollToPosition(0)
        // The message view is shown only when the scan found no folders.
        if (listFolder.isEmpty()) {
            view?.findViewById<MyTextView>(R.id.tvMessage)?.visibility = View.VISIBLE
        } else {
            view?.findViewById<MyTextView>(R.id.tvMessage)?.visibility = View.GONE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unbinds only after a connection was made; any exception from unbindService is swallowed
        // so teardown continues.
        if (mBound) {
            try{
                requireActivity().unbindService(connection)
            }catch (e:Exception){

            }

        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view : View = inflater.inflate(R.layout.fragment_folder_selected, container, false)
        // BIND_AUTO_CREATE creates the service if it is not running; musicPlayerService and mBound
        // are filled later, asynchronously, by connection.
        requireContext().bindService(
            Intent(context, MusicPlayerService::class.java),
            connection,
            Context.BIND_AUTO_CREATE
        )
        val pinFolderDaoHelper = PinFolderHelper(context)
        mPinFolderDao = PinFolderDao(pinFolderDaoHelper)
        val blockFolderDaoHelper = BlockFolderHelper(context)
        mBlockFolderDao = BlockFolderDao(blockFolderDaoHelper)
        return view
    }

    override fun onFolderMoreClick(folder: Folder, position: Int) {
        // Ignores rapid repeated taps so that two dialogs do not open.
        if (ViewUtils.isDoubleClick()) {
            return
        }
        dialogMore = Dialog(requireContext(), R.style.Theme_Dialog)
        dialogMore!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialogMore!!.setContentView(R.layout.dialog_more_artist)
        val window = dialogMore!!.window
        val wlp = window?.attributes
        // Anchors the sheet at the bottom, centered horizontally, and clears the blur-behind flag.
        wlp?.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        wlp!!.flags = wlp.flags and WindowManager.LayoutParams.FLAG_BLUR_BEHIND.inv()
        window!!.attributes = wlp
        if (dialogMore!!.window != null) {
            dialogMore!!.window!!.attributes.windowAnimations = R.style.DialogAnimation
        }
        dialogMore!!.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialogMore!!.window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
        // A chosen in-app background is applied to the dialog with a gradient header; when the
        // setting equals the not-use-theme value, ViewUtils applies the default background
        // instead.
        if (requireContext().baseConfig.backgroundInApp != requireContext().baseConfig.not_use_theme_in_app) {
            dialogMore!!.findViewById<ConstraintLayout>(R.id.clBackgroundMoreArtist)
                .setBackgroundResource(requireContext().baseConfig.backgroundInApp)
            dialogMore!!.findViewById<ConstraintLayout>(R.id.clMoreDialog)
                .setBackgroundResource(R.drawable.dialog_title_gradient)
        } else {
            ViewUtils.changeBackground(
                dialogMore!!.context,
                dialogMore!!.findViewById<ConstraintLayout>(R.id.clBackgroundMoreArtist)
            )
        }
        dialogMore!!.findViewById<MyTextView>(R.id.tvPin).text = getString(R.string.pin_folder)
        dialogMore!!.findViewById<MyTextView>(R.id.tvHide).text = getString(R.string.hide_folder)
        dialogMore!!.findViewById<MyTextView>(R.id.tv_name_album).text = folder.name
        // Hides the count row, which this dialog does not use for folders.
        dialogMore!!.findViewById<MyTextView>(R.id.tvCountMoreDialog).visibility = View.GONE
        // A pinned folder gets the unpin label and icon and its hide row is removed; an unpinned
        // folder keeps the hide row and gets the pin label and icon.
        if (mPinFolderDao != null && mPinFolderDao!!.isPinFolder(folder)) {
            dialogMore!!.findViewById<MyTextView>(R.id.tvHide).visibility = View.GONE
            dialogMore!!.findViewById<MyTextView>(R.id.tvPin)
                .text = getString(R.string.unpin_folder)
            dialogMore!!.findViewById<MyTextView>(R.id.tvPin).setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_unpin,
                    0,
                    0,
                    0
                )
        } else {
            dialogMore!!.findViewById<MyTextView>(R.id.tvHide).visibility = View.VISIBLE
            dialogMore!!.findViewById<MyTextView>(R.id.tvPin).text = getString(R.string.pin_folder)
            dialogMore!!.findViewById<MyTextView>(R.id.tvPin).setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_pin,
                    0,
                    0,
                    0
                )
        }
        val tvPin = dialogMore!!.findViewById<MyTextView>(R.id.tvPin)
        // The pin row is hidden after it has been configured, so the dialog shows no pin entry.
        tvPin.visibility = View.GONE
        dialogMore!!.findViewById<MyTextView>(R.id.tvPlay).setOnClickListener {
            // Reads the folder's songs by parentId on a worker thread, then switches to the UI
            // thread for the toast and the service call.
            object : Thread() {
                override fun run() {
                    val getSongFolder: GetSongFolder? = context?.let { GetSongFolder(it) }
                    val listSong = getSongFolder?.getSongsByParentId(folder.parentId)
                    activity?.runOnUiThread {
                            if (listSong == null || listSong.isEmpty()) {
                                Toasty.info(requireContext(), getString(R.string.empty)).show()
                            } else {
                                musicPlayerService!!.playSong(listSong)
                                startPlayerActivity()
                            }
                        }
                    }
                  }.start()
                  // Dismisses right away, while the worker thread may still be loading songs.
                  if (dialogMore != null) {
                      dialogMore!!.dismiss()
                  }
              }
        dialogMore!!.findViewById<MyTextView>(R.id.tvPlayNext).setOnClickListener {

            object : Thread() {
                override fun run() {
                    val getSongFolder: GetSongFolder? = context?.let { GetSongFolder(it) }
                    val listSong = getSongFolder?.getSongsByParentId(folder.parentId)
                    activity?.runOnUiThread {
                        if (listSong == null || listSong.isEmpty()) {
                            Toasty.info(requireContext(), getString(R.string.empty)).show()
                        } else {
                            // When playback is already running, the songs are inserted after the
                            // current track; otherwise they start playing as a new list.
                            if (MusicPlayerService.isServiceRunning) {
                                musicPlayerService!!.addSongToNext(listSong)

                            } else {
                                musicPlayerService!!.playSong(listSong)
                                startPlayerActivity()
                            }

                        }
                    }
                }
            }.start()
            if (dialogMore != null) {
                dialogMore!!.dismiss()
            }
        }
        dialogMore!!.findViewById<MyTextView>(R.id.tvAddToPlaylist).setOnClickListener {
            // Plays the folder's songs in shuffled order
            object : Thread() {
                override fun run() {
                    val getSongFolder: GetSongFolder? = context?.let { GetSongFolder(it) }
                    val listSong = getSongFolder?.getSongsByParentId(folder.parentId)
                    activity?.runOnUiThread {
                            if (listSong == null || listSong.isEmpty()) {
                                Toasty.info(requireContext(), getString(R.string.empty)).show()
                            } else {
                                listSong.shuffle()
                                musicPlayerService!!.playSong(listSong)
                                startPlayerActivity()
                            }
                        }
                    }
                  }.start()
                  if (dialogMore != null) {
                      dialogMore!!.dismiss()
                  }
              }

        dialogMore!!.findViewById<MyTextView>(R.id.tvAddToQueue).setOnClickListener {
            object : Thread() {
                override fun run() {
                    val getSongFolder: GetSongFolder? = context?.let { GetSongFolder(it) }
                    val listSong = getSongFolder?.getSongsByParentId(folder.parentId)
                    activity?.runOnUiThread {
                            // Queueing needs a running player, so that check comes before the
                            // emptiness check; with no player running the user is told to play a
                            // song first, even when the folder is empty.
                            if (!MusicPlayerService.isServiceRunning) {
                                Toasty.info(requireContext(), getString(R.string.play_song)).show()
                            } else if (listSong == null || listSong.isEmpty()) {
                                Toasty.info(requireContext(), getString(R.string.empty)).show()
                            } else {
                                musicPlayerService!!.addToQueue(listSong)
                            }
                        }
                    }
                }.start()
                if (dialogMore != null) {
                    dialogMore!!.dismiss()
                }
            }
        dialogMore!!.findViewById<MyTextView>(R.id.tvShowFolder).setOnClickListener {
            // Opens a properties dialog for this folder; the more dialog stays open underneath.
            DialogPropertiesFolder(dialogMore, context, folder).show()
        }
        dialogMore!!.findViewById<MyTextView>(R.id.tvHide).setOnClickListener {
            // Persists the folder as blocked, then removes it only from the adapter's list; the
            // fragment's listFolder keeps it until the next scan replaces that list.
            mBlockFolderDao?.insertBlockFolder(folder)
            folderAdapter.listFolder?.removeAt(position)
            folderAdapter.notifyItemRemoved(position)
            // Rebinds the rows from the removed position onward so that their positions match the
            // shortened list.
            folderAdapter.notifyItemRangeChanged(
                position,
                folderAdapter.listFolder!!.size
            )
            if (dialogMore != null) {
                dialogMore!!.dismiss()
            }

            val refreshListSong = RefreshListSong(false)
            // Posted as a sticky event, so subscribers that register later still receive the
            // refresh request.
            EventBus.getDefault().postSticky(refreshListSong)
        }
        dialogMore!!.findViewById<MyTextView>(R.id.tvPin).setOnClickListener {
            if (mPinFolderDao != null) {
                // Unpinning deletes the pin record and puts the folder back at the same index, so
                // the list order does not change.
                if (mPinFolderDao!!.isPinFolder(folder)) {
                    mPinFolderDao!!.deletePinFolder(folder)
                    listFolder.removeAt(position)
                    listFolder.add(position, folder)
                    folderAdapter.listFolder!!.clear()
                    folderAdapter.listFolder!!.addAll(listFolder)
                    dialogMore!!.findViewById<MyTextView>(R.id.tvHide).visibility = View.VISIBLE
                    dialogMore!!.findViewById<MyTextView>(R.id.tvPin)
                        .setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_pin,
                            0,
                            0,
                            0
                        )
                    dialogMore!!.findViewById<MyTextView>(R.id.tvPin)
                        .text = getString(R.string.pin_folder)
                    folderAdapter.notifyItemRangeChanged(0, position + 1)
                } else {
                    // Pinning moves the folder to the front; for a tap at position 3, indices 0 to
                    // 3 all shift, and notifying position + 1 items from 0 rebinds exactly those
                    // four rows.
                    mPinFolderDao!!.insertPinFolder(folder)
                    listFolder.remove(folder)
                    listFolder.add(0, folder)
                    folderAdapter.listFolder!!.clear()
                    folderAdapter.listFolder!!.addAll(listFolder)
                    folderAdapter.notifyItemRangeChanged(0, position + 1)
                    dialogMore!!.findViewById<MyTextView>(R.id.tvPin)
                        .text = getString(R.string.unpin_folder)
                    dialogMore!!.findViewById<MyTextView>(R.id.tvPin)
                        .setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_unpin,
                            0,
                            0,
                            0
                        )
                }
                if (dialogMore != null) {
                    dialogMore!!.dismiss()
                }
            }

        }

        dialogMore!!.show()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId){
            R.id.action_hide_folder->{
                // Builds a centered dialog listing the blocked folders, with OK disabled until the
                // EnableButtonCallbacks given to the adapter turns it on.
                val hideFolderDialog = Dialog(
                    requireContext()
                )
                hideFolderDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                hideFolderDialog.setContentView(R.layout.dialog_hide_artist)
                val window = hideFolderDialog.window
                val wlp = window!!.attributes
                wlp.gravity = Gravity.CENTER
                wlp.flags = wlp.flags and WindowManager.LayoutParams.FLAG_BLUR_BEHIND.inv()
                window.attributes = wlp
                hideFolderDialog.window!!.setLayout(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT
                )
                val tvPlz = hideFolderDialog.findViewById<TextView>(R.id.tvNoHiddenFolders)
                val tvTitle = hideFolderDialog.findViewById<TextView>(R.id.tvTitle)
                val tvEmpty = hideFolderDialog.findViewById<TextView>(R.id.tvEmpty)
                val btnCancel = hideFolderDialog.findViewById<Button>(R.id.btnCancel)
                val btnOk = hideFolderDialog.findViewById<Button>(R.id.btnOk)
                val rvListHideFolder: RecyclerView = hideFolderDialog.findViewById(R.id.rv_hide_artist)
                tvPlz.visibility = View.GONE
                rvListHideFolder.visibility = View.VISIBLE
                btnOk.isEnabled = false
                val unblockFolderAdapter = AdapterUnblockFolder(
                    context, EnableButtonCallbacks(btnOk)
                )
                val listFolder1 = mBlockFolderDao!!.allFolderBlock
                // With no blocked folders the empty message is shown and the adapter stays
                // unfilled.
                if (listFolder1.isEmpty()) {
                    tvEmpty.visibility = View.VISIBLE
                } else {
                    unblockFolderAdapter.listFolder!!.clear()
                    unblockFolderAdapter.listFolder!!.addAll(listFolder1)
                    unblockFolderAdapter.notifyDataSetChanged()
                }
                // More than four entries get a fixed height taken from the view_height dimension,
                // so the list scrolls inside the dialog; four or fewer wrap their content.
                if (listFolder1.size > 4) {
                    val adapterHeight = resources.getDimension(R.dimen.view_height).toInt()
                    val params = rvListHideFolder.getLayoutParams()
                    params.height = adapterHeight
                    rvListHideFolder.layoutParams = params
                } else {
                    val params = rvListHideFolder.getLayoutParams()
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    rvListHideFolder.requestLayout()
                }
                tvTitle.text = getString(R.string.list_folder_hide)
                btnOk.text = requireContext().getString(R.string.unhide_folder)
                rvListHideFolder.setHasFixedSize(true)
                rvListHideFolder.layoutManager = LinearLayoutManager(context)
                rvListHideFolder.adapter = unblockFolderAdapter
                btnCancel.setOnClickListener { hideFolderDialog.dismiss() }
                // Unblocks the selected folders, rescans and closes the dialog.
                btnOk.setOnClickListener(
                    DialogMoreAlbumUtil.PinOrUnblockClickListener(1, unblockFolderAdapter, this, hideFolderDialog)
                )
                hideFolderDialog.show()
            }
            R.id.action_equalizer->{
                // The equalizer screen opens from the interstitial's completion callback, after
                // the ad step has finished.
                InterstitialAds.instance.showInterstitial(requireActivity(
            )) {
                startActivity(
                    Intent(
                        context,
                        EqualizerActivity::class.java
                    )
                )
            }
            }
        }

        // Returns false for every item, including the ones handled above.
        return false
    }

    /**
     * Wires the adapter to the RecyclerView before the scan starts, so folderAdapter is
     * initialized when results arrive.
     */
    override fun onViewCreated(view: View) {
        folderAdapter = FolderAdapter(requireContext(), this)
        requireView().findViewById<RecyclerView>(R.id.rvFolder).setHasFixedSize(true)
        requireView().findViewById<RecyclerView>(R.id.rvFolder).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.rvFolder).adapter = folderAdapter
        scanningFile()
    }

    override fun onFolderClick(folder: Folder) {
        // Opens the folder's song list, passing the Folder itself under the "data_folder" extra.
        startActivity(Intent(context, ListSongActivity::class.java).putExtra("data_folder", folder))
    }

    /**
     * Required by the callback interface; song taps need no action on this tab.
     */
    override fun onSongClick(song: Song) {}

    fun scanningFile(){
        // Starts the background folder scan with this fragment as the listener, which delivers its
        // result to onScanningMusicFolderSuccess.
        ScanningFolderAsync(requireContext(), this).execute()
    }
    fun startPlayerActivity() {
        // Stops the current song, then sends the service a set-data-player action so it picks up
        // the new list.
        musicPlayerService!!.stopSong()
        val intent = Intent(context, MusicPlayerService::class.java)
        intent.action = "com.xturn.mp3equalizer.ACTION.SETDATAPLAYER"
        //kiem tra ung dung dang chay o foreground hay background
        intent.putExtra("need_foreground_service", false)
        try {
            requireContext().startService(intent)
            Log.e("ttt", "start background service")
        } catch (ignored: Exception) {
            // If the plain start throws, for example because background starts are restricted on
            // Android O and later, it retries as a foreground service with the flag set to true;
            // older versions retry startService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.putExtra("need_foreground_service", true)
                requireContext().startForegroundService(intent)
                Log.e("ttt", "start foreground service")
            } else {
                requireContext().startService(intent)
            }
        }
        startActivity(Intent(context, PlayerActivity::class.java))
    }
    /**
     * Sticky on the main thread, so the latest deletion event is delivered even if it was posted
     * before registration, and the rescan runs where the UI can be updated.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onDeleteSong(deleteMusic: NotifyDeleteMusic) {
            scanningFile()
    }
    /**
     * Casts the binder to MusicServiceBinder to reach the service instance directly; on disconnect
     * only mBound is cleared, while musicPlayerService keeps its last reference.
     */
    val connection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            val binder: MusicPlayerService.MusicServiceBinder =
                service as MusicPlayerService.MusicServiceBinder
            musicPlayerService = binder.service
            mBound = true
        }

        override fun onServiceDisconnected(arg0: ComponentName) {
            mBound = false
        }
    }
}
