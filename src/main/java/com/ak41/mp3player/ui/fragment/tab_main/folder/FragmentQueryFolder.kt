/*
 * Runs a music folder browser: a root list of storage volumes and pinned folders, a horizontal
 * breadcrumb bar of path segments, and per-folder actions to play, queue, play next, shuffle, pin
 * or hide. loadFirst resets the breadcrumb to "/storage/" and starts ScanningFolderAsync. The root
 * scan result arrives in onScanningMusicFolderSuccess, which stores the paths and names of the
 * folders holding music and builds the root list. Folder taps go through onFolderClick and
 * scanFolder, which hands those stored lists to a ScanningMusicDirectory task. Playback actions
 * use musicPlayerService, which exists only after the service bound in onCreateView connects.
 * Nothing loads until the "SHOW_TIPS" preference is true.
 */
package com.ak41.mp3player.ui.fragment.tab_main.folder

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.database.Cursor
import android.graphics.drawable.Icon
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.IBinder
import android.provider.Settings
import android.text.TextUtils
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
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPopupHelper
import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import com.ak41.mp3player.R
import com.ak41.mp3player.adapter.AdapterQueryFolder
import com.ak41.mp3player.adapter.AdapterQuickFolder
import com.ak41.mp3player.base.BaseFragment
import com.ak41.mp3player.bus.NotifyDeleteMusic
import com.ak41.mp3player.bus.RefreshListSong
import com.ak41.mp3player.data.loader.FolderLoaderTrack
import com.ak41.mp3player.data.loader.ScanningFolderAsync
import com.ak41.mp3player.data.model.Folder
import com.ak41.mp3player.data.model.PinFile
import com.ak41.mp3player.data.model.Song
import com.ak41.mp3player.database.PinArtistDatabaseHelper
import com.ak41.mp3player.listener.ScaningFolderListener
import com.ak41.mp3player.query_folder.GetSongFolder
import com.ak41.mp3player.query_folder.ScanningDirectoryListener
import com.ak41.mp3player.query_folder.ScanningMusicDirectory
import com.ak41.mp3player.query_folder.adapter.AdapterUnblockFolder
import com.ak41.mp3player.query_folder.db.block.BlockFolderHelper
import com.ak41.mp3player.query_folder.db.pin.PinFolderHelper
import com.ak41.mp3player.ringtone.RingdroidEditActivity
import com.ak41.mp3player.service.MusicPlayerService
import com.ak41.mp3player.ui.activity.EqualizerActivity
import com.ak41.mp3player.ui.activity.MainActivity
import com.ak41.mp3player.ui.activity.PlayerActivity
import com.ak41.mp3player.ui.dialog.DialogFavorite
import com.ak41.mp3player.ui.dialog.EnableButtonCallbacks
import com.ak41.mp3player.ui.dialog.DismissOrBackClickListener
import com.ak41.mp3player.ui.fragment.tab_main.song.SongListenner
import com.ak41.mp3player.utils.InterstitialAds
import com.ak41.mp3player.query_folder.db.pin.PinFolderDao
import com.ak41.mp3player.query_folder.db.block.BlockFolderDao
import es.dmoral.toasty.Toasty
import java.io.File
import java.io.IOException
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the listener for the root scan, the directory scan, and row and breadcrumb clicks, so
 * every list change funnels through the callbacks below.
 */
class FragmentQueryFolder : BaseFragment(), ScaningFolderListener,
    AdapterQueryFolder.OnQueryFolderClickListener, ScanningDirectoryListener,
    AdapterQuickFolder.OnQuickFolderClick {

    companion object {
        /**
         * Absolute path of primary external storage. It becomes the "internal" row of the root
         * list, and onFolderClick appends "/" to it for the first breadcrumb.
         */
        @JvmField
        val ROOT_PATH: String = Environment.getExternalStorageDirectory().absolutePath

        /**
         * Takes the fragment as a parameter and works through its fields. It ends by dismissing
         * folder.dialogMore, so it may only run after onFolderDropDownClick has created that
         * dialog; the lateinit field throws otherwise.
         */
        fun openRingtoneEditor(
            folder: FragmentQueryFolder,
            ringtone: Song
        ) {
            // From API 23 the editor opens only when Settings.System.canWrite allows it. Otherwise
            // the user is sent to the write-settings screen and the song is kept in
            // folder.ringtone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.System.canWrite(folder.context)) {
                    val intent = Intent(folder.context, RingdroidEditActivity::class.java)
                    intent.putExtra("song_share", ringtone)
                    folder.startActivity(intent)
                } else {
                    val intent =
                        Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS)
                    // The "package:" URI opens the write-settings screen for this app's own
                    // package rather than a general list.
                    intent.data = Uri.parse(
                        "package:" +
                                folder.requireContext().packageName
                    )
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    folder.requireActivity().startActivity(intent)
                    folder.ringtone = ringtone
                }
            } else {
                // Below API 23 no write-settings permission check exists, so the editor opens
                // directly, via mActivity instead of the fragment.
                val intent = Intent(folder.context, RingdroidEditActivity::class.java)
                intent.putExtra("song_share", ringtone)
                folder.mActivity.startActivity(intent)
            }
            folder.dialogMore.dismiss()
        }
    }

    /**
     * These views are filled by ButterKnife.bind in onCreateView; touching them before that call
     * throws.
     */
    @BindView(R.id.btn_understand)
    lateinit var btnUnderstand: Button
    @BindView(R.id.empty_view)
    lateinit var emptyView: TextView
    @BindView(R.id.imv_tutorial)
    lateinit var imvTutorial: ImageView
    @BindView(R.id.rv_folder)
    lateinit var rvFolder: RecyclerView
    @BindView(R.id.rv_quick_folder)
    lateinit var rvQuickFolder: RecyclerView
    /**
     * Built in onCreateView. reloadDbPin reads the PIN_FOLDER table through its database, and the
     * pin listener toggles rows through it.
     */
    lateinit var mPinFolderDao: PinFolderDao
    /**
     * The folder whose contents are shown. A path of "/storage/" means the root list. It stays
     * null until loadFirst, onFolderClick or the add-to-home action sets it.
     */
    var currentFolder: Folder? = null
    lateinit var mBlockFolderDao: BlockFolderDao
    /**
     * The directory scan in flight. scanFolder asks it to cancel without interrupting, then
     * replaces it with a new task.
     */
    var mScanningMusicDirectory: ScanningMusicDirectory? = null
    /**
     * Read from the "KEY_FOLDER" argument. When it is non-null, the first root scan result
     * navigates straight to this folder.
     */
    var mFolderShortcut: Folder? = null
    lateinit var db: PinArtistDatabaseHelper
    /**
     * Assigned only in onServiceConnected. Any play, queue or shuffle action before the binding
     * completes throws UninitializedPropertyAccessException.
     */
    lateinit var musicPlayerService: MusicPlayerService
    lateinit var mGetSongFolder: GetSongFolder
    lateinit var mAdapterQuickFolder: AdapterQuickFolder
    /**
     * Recreated on every onFolderDropDownClick. The option listeners and openRingtoneEditor
     * dismiss it through this field.
     */
    lateinit var dialogMore: Dialog
    /**
     * Set true after the first root scan result, so the mFolderShortcut navigation in
     * onScanningMusicFolderSuccess runs once per fragment instance.
     */
    var isFirst = false
    /**
     * Breadcrumb segments built from mFolderShortcut's path. The pin listener clears it before
     * reloading the root.
     */
    var listFolder: ArrayList<Folder> = ArrayList()
    /**
     * Pinned folders read by reloadDbPin. They are appended to the root list only when the
     * breadcrumb holds exactly one entry.
     */
    var listPinFolder = ArrayList<Folder>()

    lateinit var adapterRoot: AdapterQueryFolder
    /**
     * True between onServiceConnected and onServiceDisconnected. onDestroy unbinds only while it
     * is true.
     */
    var mBound: Boolean = false
    lateinit var dialogFavorite: DialogFavorite
    /**
     * Ids of the PinFile rows, collected in onViewCreated.
     */
    var listAlbumtPin = ArrayList<Long>()

    /**
     * Parallel lists, path and name, of every folder the last root scan reported as holding music.
     * scanFolder passes both to each directory scan, so they are empty until a root scan finishes.
     */
    var lstPathCheck = ArrayList<String>()
    var lstNameCheck = ArrayList<String>()
    /**
     * Songs the delete listener removes a deleted song from.
     */
    var lstAudio: ArrayList<Song> = ArrayList()

    /**
     * Delivers the service binder asynchronously after bindService. Until onServiceConnected runs,
     * musicPlayerService is unset.
     */
    val connection = object : ServiceConnection {

        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            val binder = service as MusicPlayerService.MusicServiceBinder
            musicPlayerService = binder.service
            mBound = true
        }

        override fun onServiceDisconnected(className: ComponentName) {
            mBound = false
        }
    }
    var ringtone: Song? = null
    /**
     * Shows add-to-home and unhide-folder and hides the visualizer item of the shared tab menu.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_tab, menu)
        menu.findItem(R.id.action_add_to_home).isVisible = true
        menu.findItem(R.id.action_visualizer).isVisible = false
        menu.findItem(R.id.action_unhide_folder).isVisible = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this flag the fragment's onCreateOptionsMenu and onOptionsItemSelected are never
        // called.
        setHasOptionsMenu(true)
    }

    /**
     * The order matters. Views are bound first because every later line uses them. adapterRoot is
     * created before reloadDbPin, which notifies it. mAdapterQuickFolder is created before
     * loadFirst, which clears its list.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_folder, container, false)
        ButterKnife.bind(this, view)
        // requireArguments throws IllegalStateException when the fragment was created without an
        // arguments bundle.
        mFolderShortcut = requireArguments().getParcelable("KEY_FOLDER")
        val pinFolderHelper = PinFolderHelper(context)
        mPinFolderDao = PinFolderDao(pinFolderHelper)
        val blockFolderHelper = BlockFolderHelper(context)
        mBlockFolderDao = BlockFolderDao(blockFolderHelper)
        val intent = Intent(context, MusicPlayerService::class.java)
        // BIND_AUTO_CREATE starts the service if needed. The binder arrives later through
        // connection, not before this method returns.
        requireContext().bindService(intent, connection, Context.BIND_AUTO_CREATE)
        adapterRoot = AdapterQueryFolder(requireContext(), this)
        rvFolder.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        rvFolder.setHasFixedSize(true)
        rvFolder.adapter = adapterRoot
        adapterRoot.showMoreFolder = false
        reloadDbPin()
        mAdapterQuickFolder = AdapterQuickFolder(context, this)
        rvQuickFolder.setHasFixedSize(true)
        rvQuickFolder.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        rvQuickFolder.adapter = mAdapterQuickFolder
        // Once the tutorial has been dismissed it stays hidden and the root scan starts at once.
        // Otherwise loading waits for btnUnderstand.
        if (preferenceUtils.getBoolean("SHOW_TIPS")) {
            btnUnderstand.visibility = View.GONE
            imvTutorial.visibility = View.GONE
            loadFirst()
        }
        return view
    }

    /**
     * Collects pinned artist ids. Each pass re-counts the table rows and stops when index reaches
     * that count; with 3 rows, indexes 0, 1 and 2 are read from db.list. db.list must hold at
     * least that many entries, each a PinFile, or the index or cast throws.
     */
    override fun onViewCreated(view: View) {
        db = PinArtistDatabaseHelper(context)
        var index = 0
        while (true) {
            // row count of the pin table, queried again on every pass
            Log.i(db.TAG, "MyDatabaseHelper.getInstaCount ... ")
            val query = "SELECT  * FROM " + db.TABLE_NAME
            val cursor = db.readableDatabase.rawQuery(query, null)
            val count = cursor.count
            cursor.close()
            if (index >= count) {
                break
            }
            listAlbumtPin.add((db.list[index] as PinFile).id)
            index++
        }
        if (preferenceUtils.getBoolean("SHOW_TIPS")) {
            btnUnderstand.visibility = View.GONE
            imvTutorial.visibility = View.GONE
        }
        // Saving SHOW_TIPS first lets loadFirst pass its guard both now and on every later open.
        btnUnderstand.setOnClickListener {
            preferenceUtils.saveBoolean("SHOW_TIPS", true)
            btnUnderstand.visibility = View.GONE
            imvTutorial.visibility = View.GONE
            loadFirst()
        }
    }

    /**
     * Because the subscription is sticky, the last posted NotifyDeleteMusic can arrive again on
     * registration. The identity check against mSongDelete skips a reload for a song already
     * handled, including one the delete listener recorded.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onDeleteSong(music: NotifyDeleteMusic) {
        val song = music.song
        if (song !== mSongDelete) {
            mSongDelete = song
            loadFirst()
        }
    }

    /**
     * Reloads only when isRefresh is true. The hide and unhide paths here post
     * RefreshListSong(false), which this handler ignores.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onRefresh(song: RefreshListSong) {
        if (song.isRefresh) {
            loadFirst()
        }
    }

    /**
     * Handles every item without consuming it; the method returns false in every case.
     */
    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            R.id.action_equalizer -> {
                // The equalizer opens only from the interstitial callback, after the ad step
                // completes.
                InterstitialAds.instance.showInterstitial(requireActivity()) {
                    val intent = Intent(context, EqualizerActivity::class.java)
                    startActivity(intent)
                }
            }
            R.id.action_unhide_folder -> {
                val dialog = Dialog(requireContext())
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.setContentView(R.layout.dialog_hide_artist)
                val window = dialog.window
                val layoutParams = window!!.attributes
                layoutParams.gravity = Gravity.CENTER
                // Clears only the FLAG_BLUR_BEHIND bit with a masked AND and keeps the other
                // window flags.
                layoutParams.flags = layoutParams.flags and WindowManager.LayoutParams.FLAG_BLUR_BEHIND.inv()
                window.attributes = layoutParams
                dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                val tvDescription = dialog.findViewById<TextView>(R.id.content)
                val title = dialog.findViewById<TextView>(R.id.tvTitle)
                val nodata = dialog.findViewById<TextView>(R.id.tvEmpty)
                val cancel = dialog.findViewById<Button>(R.id.btnCancel)
                val confirm = dialog.findViewById<Button>(R.id.btnOk)
                val recyclerView = dialog.findViewById<RecyclerView>(R.id.rv_hide_artist)
                tvDescription.visibility = View.GONE
                recyclerView.visibility = View.VISIBLE
                // Confirm starts disabled. The adapter receives the button through
                // EnableButtonCallbacks.
                confirm.isEnabled = false
                val adapter = AdapterUnblockFolder(requireContext(), EnableButtonCallbacks(confirm))
                val allUnblockArtists = mBlockFolderDao.allFolderBlock
                if (allUnblockArtists.isEmpty()) {
                    nodata.visibility = View.VISIBLE
                } else {
                    adapter.listFolder.clear()
                    adapter.listFolder.addAll(allUnblockArtists)
                    adapter.notifyDataSetChanged()
                }
                // With more than 4 hidden folders the list gets the fixed view_height dimension
                // and scrolls. With 4 or fewer it wraps its content; for example, 5 entries gives
                // the fixed height and 3 gives wrap.
                if (allUnblockArtists.size > 4) {
                    val paramas = recyclerView.layoutParams
                    paramas.height = resources.getDimension(R.dimen.view_height).toInt()
                    recyclerView.layoutParams = paramas
                } else {
                    val paramas = recyclerView.layoutParams
                    paramas.width = ViewGroup.LayoutParams.MATCH_PARENT
                    paramas.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    recyclerView.requestLayout()
                }
                title.text = getString(R.string.list_folder_hide)
                confirm.text = requireContext().getString(R.string.unhide_folder)
                recyclerView.setHasFixedSize(true)
                recyclerView.layoutManager = LinearLayoutManager(requireContext())
                recyclerView.adapter = adapter
                cancel.setOnClickListener(DismissOrBackClickListener(dialog, 1))
                // Does nothing but dismiss when no folder is selected. Otherwise it removes the
                // selected folders from the block table, rescans what is on screen (the root when
                // the path is "/storage/", else currentFolder), and posts a sticky
                // RefreshListSong(false).
                confirm.setOnClickListener {
                    if (adapter.listSelect.size != 0) {
                        mBlockFolderDao.deleteBlockFolder(adapter.listSelect)
                        if (currentFolder!!.path.equals("/storage/")) {
                            loadFirst()
                        } else {
                            scanFolder(currentFolder!!)
                        }
                        EventBus.getDefault().postSticky(RefreshListSong(false))
                    }
                    dialog.dismiss()
                }
                dialog.show()
            }
            // Creates a launcher shortcut that reopens MainActivity with the folder's name and
            // path as extras. It falls back to the "/storage/" root when no folder has been opened
            // yet.
            R.id.action_add_to_home -> {
                val intentFolder = Intent(requireContext(), MainActivity::class.java)
                if (currentFolder == null) {
                    currentFolder = Folder(File("/storage/").name, 0, "/storage/", 0)
                }
                val name = currentFolder!!.name
                intentFolder.putExtra("folder_name", name)
                intentFolder.putExtra(
                    "folder_path",
                    currentFolder!!.path
                )
                intentFolder.action = Intent.ACTION_MAIN
                // NEW_TASK together with CLEAR_TASK starts MainActivity in a fresh task when the
                // shortcut is used.
                intentFolder.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                intentFolder.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intentFolder.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // Below API 26 the shortcut is requested with the launcher INSTALL_SHORTCUT
                // broadcast, with "duplicate" set to false.
                if (Build.VERSION.SDK_INT < 26) {
                    val addIntent = Intent()
                    addIntent.putExtra(
                        Intent.EXTRA_SHORTCUT_INTENT, intentFolder
                    )
                    addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, name)
                    addIntent.putExtra(
                        Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(
                            requireContext(), R.mipmap.logo_folder
                        )
                    )
                    addIntent.action = "com.android.launcher.action.INSTALL_SHORTCUT"
                    addIntent.putExtra(
                        "duplicate", false
                    )
                    requireContext().sendBroadcast(addIntent)
                } else {
                    // From API 26 the shortcut id is the folder path. A pinned shortcut with the
                    // same id makes the code show a "already" toast and skip the request; for
                    // example, pinning "/storage/emulated/0/Music/" twice toasts the second time.
                    // If the launcher cannot pin shortcuts, nothing happens.
                    var flag = false
                    val shortcutManager =
                        requireContext().getSystemService(ShortcutManager::class.java)
                    if (shortcutManager.isRequestPinShortcutSupported) {
                        val shortLabel = name
                        val shortcut =
                            ShortcutInfo.Builder(requireContext(), currentFolder!!.path)
                                .setIntent(intentFolder)
                                .setIcon(
                                    Icon.createWithResource(
                                        requireContext(), R.mipmap.logo_folder
                                    )
                                )
                                .setShortLabel(shortLabel)
                                .build()
                        for (shortcutInfo in shortcutManager.pinnedShortcuts) {
                            if (TextUtils.equals(shortcutInfo.id, currentFolder!!.path)) {
                                Toasty.error(
                                    requireContext(),
                                    getString(R.string.create_shortcut_already) + " " + shortLabel
                                )
                                    .show()
                                flag = true
                                break
                            }
                        }
                        if (!flag) {
                            // A failing requestPinShortcut is caught and reported with a toast
                            // instead of propagating.
                            try {
                                shortcutManager.requestPinShortcut(shortcut, null)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Toasty.error(
                                    requireContext(),
                                    getString(R.string.create_shortcut_fail)
                                ).show()
                            }
                        }
                    }
                }
            }
        }
        return false
    }

    /**
     * Refreshes both lists on return. The isInitialized checks avoid
     * UninitializedPropertyAccessException when the view was never created.
     */
    override fun onResume() {
        super.onResume()
        if (this::adapterRoot.isInitialized && this::mAdapterQuickFolder.isInitialized) {
            adapterRoot.notifyDataSetChanged()
            mAdapterQuickFolder.notifyDataSetChanged()
        }
    }

    /**
     * Unbinds only while mBound is true, and any exception from unbindService is swallowed.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (mBound) {
            try {
                requireContext().unbindService(connection)
            } catch (e: Exception) {
                // ignore the exception
            }
        }
    }

    /**
     * Breadcrumb tap: it scans the tapped segment, then trims every later segment from the end.
     * For example, [Internal, storage, 0, Music] tapped at 1 scans "storage", removes indexes 3
     * then 2 and leaves [Internal, storage]. currentFolder keeps its previous value.
     */
    override fun onClick(view: View, position: Int) {
        // scan
        scanFolder(mAdapterQuickFolder.lstQuickFolder[position])
        // remove item to be last item != current item
        for (index in mAdapterQuickFolder.lstQuickFolder.size - 1 downTo position + 1) {
            mAdapterQuickFolder.lstQuickFolder.removeAt(index)
            mAdapterQuickFolder.notifyDataSetChanged()
        }

    }

    /**
     * Popup for a row of adapterRoot. Each action loads the tracks under lstData[position] in the
     * background, and the row must be a Folder for the cast. The result is handled in the callback
     * after loading, not here.
     */
    override fun onClickDropDown(view: View, position: Int) {
        val popupMenu2 = PopupMenu(requireContext(), view)
        popupMenu2.inflate(R.menu.menu_popup_folder)

        popupMenu2.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.menu_popup_folder_play -> {
                    FolderLoaderTrack(
                        requireContext(),
                        (adapterRoot.lstData[position] as Folder).path,
                        object : SongListenner {
                            override fun onAudioLoadedSuccessful(listSong: ArrayList<Song>) {
                                if (listSong.isEmpty()) {
                                    Toasty.info(requireContext(), getString(R.string.empty))
                                        .show()
                                } else {
                                    musicPlayerService.playSong(listSong)
                                    startPlayerActivity()
                                }
                            }
                        }).loadInBackground()
                }
                // The queue action first requires a running service, otherwise it asks the user to
                // play a song. The emptiness check comes second, and the list is copied before
                // addToQueue.
                R.id.menu_popup_folder_add_queue -> {

                    FolderLoaderTrack(
                        requireContext(),
                        (adapterRoot.lstData[position] as Folder).path,
                        object : SongListenner {
                            override fun onAudioLoadedSuccessful(listSong: ArrayList<Song>) {
                                if (!MusicPlayerService.isServiceRunning) {
                                    Toasty.info(requireContext(), getString(R.string.play_song))
                                        .show()
                                } else {
                                    if (listSong.isEmpty()) {
                                        Toasty.info(requireContext(), getString(R.string.empty))
                                            .show()
                                    } else {
                                        val data = ArrayList<Song>()
                                        data.addAll(listSong)
                                        musicPlayerService.addToQueue(data)
                                    }
                                }
                            }
                        }).loadInBackground()
                }
                // Inserts the songs after the current one when the service is running. Otherwise
                // it starts playback of them and opens the player.
                R.id.menu_popup_folder_play_next -> {
                    FolderLoaderTrack(
                        requireContext(),
                        (adapterRoot.lstData[position] as Folder).path,
                        object : SongListenner {
                            override fun onAudioLoadedSuccessful(listSong: ArrayList<Song>) {
                                if (listSong.isEmpty()) {
                                    Toasty.info(requireContext(), getString(R.string.empty))
                                        .show()
                                } else {
                                    val data = ArrayList<Song>()
                                    data.addAll(listSong)
                                    if (MusicPlayerService.isServiceRunning) {
                                        musicPlayerService.addSongToNext(data)
                                    } else {
                                        musicPlayerService.playSong(listSong)
                                        startPlayerActivity()
                                    }
                                }
                            }
                        }).loadInBackground()
                }
                R.id.menu_popup_folder_shuffle -> {
                    FolderLoaderTrack(
                        requireContext(),
                        (adapterRoot.lstData[position] as Folder).path,
                        object : SongListenner {
                            override fun onAudioLoadedSuccessful(listSong: ArrayList<Song>) {
                                if (listSong.isEmpty()) {
                                    Toasty.info(requireContext(), getString(R.string.empty))
                                        .show()
                                } else {
                                    val data = ArrayList<Song>()
                                    data.addAll(listSong)
                                    musicPlayerService.shuffleMusic(data)
                                    startPlayerActivity()
                                }
                            }
                        }).loadInBackground()
                }
            }
            false
        }
        // MenuPopupHelper over the PopupMenu's MenuBuilder is what lets setForceShowIcon show the
        // item icons.
        val menuHelper = MenuPopupHelper(requireContext(), popupMenu2.menu as MenuBuilder, view)
        menuHelper.setForceShowIcon(true)
        menuHelper.show()
    }

    /**
     * Re-reads every PIN_FOLDER row into new Folder objects with a count of 0. Each changes appear
     * only at the next root scan, because this list is merged into adapterRoot there rather than
     * here.
     */
    fun reloadDbPin() {
        listPinFolder.clear()
        val list = ArrayList<Folder>()
        val readableDatabase = (mPinFolderDao.database as PinFolderHelper).readableDatabase
        // The DAO is pointed at this readable database before the query; the helper is closed
        // after the rows are read.
        mPinFolderDao.sqLiteDatabase = readableDatabase
        var cursor: Cursor? = null
        try {
            cursor = readableDatabase.rawQuery("SELECT * FROM PIN_FOLDER", null)
            if (cursor != null) {
                if (cursor.count > 0) {
                    while (cursor.moveToNext()) {
                        val name = cursor.getString(cursor.getColumnIndex("FOLDER_NAME"))
                        val path = cursor.getString(cursor.getColumnIndex("FOLDER_PATH"))
                        val id = cursor.getInt(cursor.getColumnIndex("FOLDER_ID"))
                        list.add(Folder(name, 0, path, id))
                    }
                }
                cursor.close()
                (mPinFolderDao.database as PinFolderHelper).close()
            }
        } finally {
            cursor?.close()
        }
        // The old list object was cleared above, so any holder of the previous reference now sees
        // it empty.
        listPinFolder = list
        adapterRoot.notifyDataSetChanged()
    }

    /**
     * Returns early while the tutorial is unconfirmed. Otherwise it resets currentFolder and the
     * breadcrumb to the single "/storage/" entry named "storage", then starts the root scan with
     * this fragment as listener. The one-entry breadcrumb is what lets
     * onScanningMusicFolderSuccess add pinned folders.
     */
    fun loadFirst() {
        if (!preferenceUtils.getBoolean("SHOW_TIPS")) {
            return
        }
        val file = File("/storage/")
        currentFolder = Folder(file.name, 0, "/storage/", 0)

        mAdapterQuickFolder.lstQuickFolder.clear()
        mAdapterQuickFolder.notifyDataSetChanged()
        mAdapterQuickFolder.lstQuickFolder.add(currentFolder!!)
        mAdapterQuickFolder.notifyDataSetChanged()
        ScanningFolderAsync(requireContext(), this).execute()
    }

    /**
     * Builds the root list: internal storage, the SD volume if one is found, and the pinned
     * folders when the breadcrumb is at the root. The empty view follows arrayList, the folders
     * with music, not the rows shown.
     */
    @SuppressLint("NotifyDataSetChanged")
    override fun onScanningMusicFolderSuccess(arrayList: ArrayList<Folder>) {
        Log.e("HNV1234", "onScanningMusicFolderSuccess: $arrayList")
        adapterRoot.showMoreFolder = false
        lstPathCheck.clear()
        lstNameCheck.clear()
        lstFolderHasMusic.clear()
        lstFolderHasMusic.addAll(arrayList)
        lstFolderHasMusic.forEach {
            Log.e("PathCheck", " Name${it.name} Path:${it.path}")
            lstPathCheck.add(it.path)
            lstNameCheck.add(it.name)
        }

        val internalFolder =
            Folder(getString(R.string.internal), 0, ROOT_PATH, 0)
        val lstFolder = ArrayList<Folder>()
        lstFolder.add(internalFolder)

        // getExternalFilesDirs returns app-specific directories on each volume, possibly null for
        // unmounted ones. Skipping the primary volume, the first path with "/Android/data" is cut
        // there to get the volume root; for example, "/storage/XXXX-XXXX/Android/data/pkg/files"
        // becomes "/storage/XXXX-XXXX". Entries without that marker are logged and skipped.
        val file = requireContext().getExternalFilesDirs(null)
        val takeExternalStorageDirectory = requireContext().getExternalFilesDir(null)
        var mSd = ""
        for (file2 in file) {
            if (file2 != null && file2 != takeExternalStorageDirectory) {
                val indexOf = file2.absolutePath.lastIndexOf("/Android/data")
                if (indexOf >= 0) {
                    val substring = file2.absolutePath.substring(0, indexOf)

                    try {
                        // The canonical path resolves symbolic links. On IOException the raw
                        // substring is used instead.
                        mSd = File(substring).canonicalPath
                    } catch (e: IOException) {
                        Log.e(
                            "getExtSdCardPaths",
                            "Could not get canonical path for external storage. Using absolute."
                        )
                        mSd = substring
                    }

                    Log.e("SD", mSd)
                    break
                }

                Log.e("getExtSdCardPaths", "Unexpected external storage directory.")
            }
        }

        // No SD volume found leaves mSd empty, so only the internal row (plus pins) is shown.
        if (!TextUtils.isEmpty(mSd)) {
            val external = Folder(getString(R.string.external), 0, mSd, 0)
            lstFolder.add(external)
        }

        // An item count of 1 means the breadcrumb shows only the root, which is the one view where
        // pins belong.
        if (mAdapterQuickFolder.itemCount == 1) {
            if (listPinFolder.size > 0) {
                lstFolder.addAll(listPinFolder)
            }
        }

        runLayoutAnimation()

        adapterRoot.lstData.clear()
        adapterRoot.lstData.addAll(lstFolder)
        adapterRoot.notifyDataSetChanged()
        rvFolder.scrollToPosition(0)
        rvQuickFolder.smoothScrollToPosition(mAdapterQuickFolder.itemCount - 1)
        if (arrayList.size > 0) {
            emptyView.visibility = View.GONE
        } else {
            emptyView.visibility = View.VISIBLE
        }
        // Runs once, when the fragment was opened with a folder argument. It rebuilds the
        // breadcrumb from the path, skipping empty pieces and not listing "emulated" as a crumb
        // while keeping it in the accumulated path. For example, "/storage/emulated/0/Music" gives
        // storage "/storage/", 0 "/storage/emulated/0/" and Music "/storage/emulated/0/Music/".
        if (!isFirst) {
            mFolderShortcut?.let {
                currentFolder = Folder(it.name, it.count, it.path, it.parentId)
                listFolder.clear()
                val strings = it.path.split("/")

                // This local shadows the field, which is why the field is reached below as
                // this.currentFolder.
                var currentFolder = "/"
                for (i in strings.indices) {
                    if (!TextUtils.isEmpty(strings[i])) {
                        currentFolder = "$currentFolder${strings[i]}/"
                        if (strings[i] != "emulated") {
                            listFolder.add(Folder(strings[i], 0, currentFolder, 0))
                        }
                        Log.e("onCreateView", "onCreateView:$currentFolder::strings: ${strings[i]}:currentFolder: ${it.path}")
                    }
                }
                mAdapterQuickFolder.lstQuickFolder.clear()
                mAdapterQuickFolder.lstQuickFolder.addAll(listFolder)
                mAdapterQuickFolder.notifyDataSetChanged()
                // The "more" mode of adapterRoot is switched on only when the breadcrumb has two
                // or more segments.
                if (listFolder.size < 2) {
                    adapterRoot.showMoreFolder = false
                } else {
                    adapterRoot.showMoreFolder = true
                }

                if (this.currentFolder!!.path.equals("/storage/")) {
                    loadFirst()
                } else {
                    scanFolder(this.currentFolder!!)
                }
            }
            // Set in the same call, so the root scan result that loadFirst may trigger above skips
            // this block instead of looping.
            isFirst = true
        }
    }

    /**
     * Copy of the folders the last root scan reported, rebuilt on each result.
     */
    var lstFolderHasMusic = ArrayList<Folder>()

    /**
     * Schedules the item animation for the next layout of rvFolder, so callers run it just before
     * replacing the list data.
     */
    fun runLayoutAnimation() {
        // set animation
        val anim =
            AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_album)
        rvFolder.layoutAnimation = anim
        rvFolder.scheduleLayoutAnimation()
    }

    /**
     * Asks the previous directory scan to cancel, then starts a new one for the folder's path with
     * the music path and name lists from the last root scan.
     */
    fun scanFolder(
        it: Folder
    ) {
        Log.e("hnv1233", "scanFolder: ${it.path}")
        mScanningMusicDirectory?.cancel(false)
        mScanningMusicDirectory = ScanningMusicDirectory(
            this
        )
        mScanningMusicDirectory?.path = it.path
        mScanningMusicDirectory?.setListCheck(lstPathCheck, lstNameCheck)
        mScanningMusicDirectory?.execute()
    }

    override fun onPlayMusicFolderSuccess(arrayList: ArrayList<Song>) {

    }

    /**
     * Replaces the rows with the given songs, so lstData can hold Song as well as Folder items.
     * The empty view shows when none arrived.
     */
    override fun onAudioLoadedSuccessful(listSong: ArrayList<Song>) {
        adapterRoot.lstData.clear()
        adapterRoot.lstData.addAll(listSong)
        adapterRoot.notifyDataSetChanged()
        rvFolder.scrollToPosition(0)
        rvQuickFolder.smoothScrollToPosition(mAdapterQuickFolder.itemCount - 1)
        if (listSong.size > 0) {
            emptyView.visibility = View.GONE
        } else {
            emptyView.visibility = View.VISIBLE
        }
    }

    /**
     * Toggles selection only for the entry that is the same object (===) as song, then stops after
     * the first match.
     */
    override fun onClickImageView(view: View, song: Song) {
        for (audioFile in adapterRoot.lstData) {
            if (audioFile === song) {
                song.isSelected = !song.isSelected
                view.isSelected = song.isSelected
                adapterRoot.notifyDataSetChanged()
                break
            }
        }
    }

    override fun onClickOptions(view: View, song: Song) {
    }

    /**
     * Ignores a tap on the folder already shown (== uses Folder.equals). Otherwise it rebuilds the
     * breadcrumb with internal storage first, then each non-empty path segment except "emulated";
     * for example, "/storage/emulated/0/Music" gives [Internal, storage, 0, Music]. "/storage/"
     * goes back to the root scan, and any other path is scanned.
     */
    override fun onFolderClick(it: Folder) {
        if (currentFolder == it) return
        currentFolder = it
        val folderName = it.path.split("/")
        mAdapterQuickFolder.lstQuickFolder.clear()
        val newList = ArrayList<Folder>()
        // add internal storage always
        newList.add(
            Folder(
                getString(R.string.internal), 0, "$ROOT_PATH/",
                currentFolder!!.parentId
            )
        )

        var currentFolder = "/"
        for (i in folderName.indices) {
            if (!TextUtils.isEmpty(folderName[i])) {
                currentFolder = "$currentFolder${folderName[i]}/"
                if (folderName[i] != "emulated") {
                    newList.add(Folder(folderName[i], 0, currentFolder, 0))
                }
            }
        }
        mAdapterQuickFolder.lstQuickFolder.addAll(newList)

        mAdapterQuickFolder.notifyDataSetChanged()
        if (it.path.equals("/storage/")) {
            loadFirst()
        } else {
            scanFolder(it)
        }
    }

    override fun onFolderLongClick(it: Folder) {

    }

    /**
     * Builds the bottom sheet for row i, which must be a Folder. The pin row's label and icon
     * reflect whether the folder is already pinned, and each option row gets a listener holding
     * this fragment and the target folder.
     */
    override fun onFolderDropDownClick(view: View, i: Int) {
        dialogMore = Dialog(requireContext(), R.style.MaterialDialogSheet)
        dialogMore.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialogMore.setContentView(R.layout.view_more_folder_option_popup)
        dialogMore.setCancelable(true)
        dialogMore.window!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        dialogMore.window!!.setGravity(Gravity.BOTTOM)
        dialogMore.show()

        val pinFolder = dialogMore.findViewById<LinearLayout>(R.id.ll_pin_folder)
        val imvPin = dialogMore.findViewById<ImageView>(R.id.imv_pin)
        val tvPin = dialogMore.findViewById<TextView>(R.id.tv_pin)
        val mTargetFolder = (adapterRoot.lstData[i] as Folder)
        // The also blocks set the icon as a side effect while picking the label, so text and icon
        // always match the pin state.
        val pinMsg = if (mPinFolderDao.isPinFolder(mTargetFolder)) getString(R.string.unpin_folder)
            .also { imvPin.setImageResource(R.drawable.ic_unpin_) }
        else getString(R.string.pin_folder).also {
            imvPin.setImageResource(R.drawable.ic_pin_new)
        }
        tvPin.text = pinMsg

        pinFolder.setOnClickListener(FragmentQueryFolderPinClickListener(this, mTargetFolder))
        dialogMore.findViewById<LinearLayout>(R.id.ll_play)
            .setOnClickListener(FragmentQueryFolderPlayClickListener(this, mTargetFolder))
        dialogMore.findViewById<LinearLayout>(R.id.ll_add_queue)
            .setOnClickListener(FragmentQueryFolderQueueClickListener(this, mTargetFolder))
        // Play-next closes the sheet first, then reads the folder at index i again and loads it
        // with FragmentQueryFolderPlayNextListener.
        dialogMore.findViewById<LinearLayout>(R.id.ll_play_next).setOnClickListener {
            dialogMore.dismiss()
            FolderLoaderTrack(
                requireContext(),
                (adapterRoot.lstData[i] as Folder).path,
                FragmentQueryFolderPlayNextListener(this)
            ).loadInBackground()
        }
        dialogMore.findViewById<LinearLayout>(R.id.ll_shuffle)
            .setOnClickListener(FragmentQueryFolderShuffleClickListener(this, mTargetFolder))
        dialogMore.findViewById<LinearLayout>(R.id.ll_hide)
            .setOnClickListener(FragmentQueryFolderHideClickListener(this, mTargetFolder, i))
    }

    /**
     * Last deleted song. onDeleteSong compares against it by identity to avoid reloading twice.
     */
    var mSongDelete = Song()

    /**
     * Callers queue songs first with playSong or shuffleMusic. This then stops the current song,
     * sends the SETDATAPLAYER action to the service and opens PlayerActivity, in that order.
     */
    fun startPlayerActivity() {
        musicPlayerService.stopSong()
        val intent = Intent(requireContext(), MusicPlayerService::class.java)
        intent.action = "com.xturn.mp3equalizer.ACTION.SETDATAPLAYER"
        requireContext().startService(intent)
        startActivity(Intent(requireContext(), PlayerActivity::class.java))
    }
}
