/*
 * Supplies the click listeners and the item callback behind an album's "more" menu and two folder
 * dialogs. Each listener receives its collaborators through its constructor, often including the
 * owning DialogMoreAlbumUtil, whose dialogMore and db it reads when clicked. Album actions write
 * or delete pin and hide rows through the SQLite helpers, call FragmentAlbum.loader() to reload,
 * and dismiss the open dialog. Play-type actions hand the album to FragmentAlbum.onQueryArtist
 * with a key string. Hide, unhide and unblock also post a sticky RefreshListSong on EventBus, and
 * two listeners use a classId to choose between album and folder behaviour.
 */
package com.ak41.mp3player.ui.dialog

import android.app.Dialog
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.text.Html
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ak41.mp3player.R
import com.ak41.mp3player.adapter.HideArtistAdapter
import com.ak41.mp3player.bus.RefreshListSong
import com.ak41.mp3player.data.model.Album
import com.ak41.mp3player.data.model.Folder
import com.ak41.mp3player.data.model.HideFile
import com.ak41.mp3player.data.model.PinFile
import com.ak41.mp3player.database.HideAlbumDatabaseHelper
import com.ak41.mp3player.database.PinAlbumDatabaseHelper
import com.ak41.mp3player.query_folder.adapter.AdapterUnblockFolder
import com.ak41.mp3player.ui.activity.AddSongsActivity
import com.ak41.mp3player.ui.fragment.tab_main.album.AlbumListenner
import com.ak41.mp3player.ui.fragment.tab_main.album.FragmentAlbum
import com.ak41.mp3player.ui.fragment.tab_main.folder.FolderSelectedFrg
import org.greenrobot.eventbus.EventBus

class DialogMoreAlbumUtil(@JvmField var context: Context) {

    /**
     * Must be assigned before any listener that dismisses it runs, because reading an unassigned
     * lateinit property throws UninitializedPropertyAccessException.
     */
    lateinit var dialogMore: Dialog
    /**
     * Read by the pin and unpin listeners, so it falls under the same rule as dialogMore: assign
     * it before either one fires.
     */
    lateinit var db: PinAlbumDatabaseHelper

    @JvmField
    var listAlbumtPin = ArrayList<Long>()

    /**
     * Deletes the hide row of every album selected in the adapter, then reloads the album
     * fragment, closes the dialog and posts RefreshListSong(true). The listener passed in must
     * really be a FragmentAlbum, or the cast throws ClassCastException.
     */
    class HideSelectedClickListener(private val adapter: HideArtistAdapter, private val helper1: HideAlbumDatabaseHelper, private val listenner: AlbumListenner, private val dialog: Dialog) : View.OnClickListener{
            override fun onClick(view: View) {
                for (obj in adapter.listSelected) {
                    // A writable handle is opened and closed for each selected item. With an empty
                    // selection nothing is deleted, but the fragment still reloads and the dialog
                    // still closes.
                    val sqlDB = helper1.writableDatabase
                    sqlDB.delete(helper1.TABLE_NAME, "HIDE_ID = ?", arrayOf(obj.id.toString()))
                    sqlDB.close()
                }
                (listenner as FragmentAlbum).loader()
                dialog.dismiss()
                // A sticky post keeps the event on the bus, so subscribers that register later
                // still receive it.
                EventBus.getDefault().postSticky(RefreshListSong(true))
            }

    }

    /**
     * Lets the adapter switch the button on only while something is selected. The argument must be
     * a non-null Button, because a null or any other type makes the cast throw.
     */
    class ButtonEnableCallback(private val button: Any?) : HideArtistAdapter.CallbackClickItem{
        override fun onClickItem(isSelected: Boolean) {
            Log.d("hnv2323", "DialogMoreAlbumUtil: " + isSelected)
            (button as Button).setEnabled(isSelected)
        }
    }

    // classId 0 plays the album; any other value opens the add-songs screen for a folder
    class PlayOrAddToFolderClickListener(
        private val classId: Int, private val arg0: Any?, private val arg1: Any?,private val arg2: Any?
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            // The expected argument order differs by branch: 0 takes (DialogMoreAlbumUtil,
            // AlbumListenner, Album), and any other value takes (Dialog, Folder,
            // FolderSelectedFrg).
            when (classId) {
                0 -> {
                    val DialogMoreAlbumUtil = arg0 as DialogMoreAlbumUtil
                    val listenner = arg1 as AlbumListenner
                    val album = arg2 as Album
                    (listenner as FragmentAlbum).onQueryArtist(album, "key_play")
                    DialogMoreAlbumUtil.dialogMore.dismiss()
                }
                else -> {
                    val dialog = arg0 as Dialog
                    val mFolder = arg1 as Folder
                    val folderSelectedFrg = arg2 as FolderSelectedFrg
                    // The intent is built from the dialog's context but started from the fragment,
                    // and the folder travels under the "folder_data" extra key.
                    val intent = Intent(dialog.context, AddSongsActivity::class.java)
                    intent.putExtra("folder_data", mFolder)
                    folderSelectedFrg.startActivity(intent)
                    // This is a safe call, so nothing happens if the fragment's dialogMore is
                    // null.
                    folderSelectedFrg.dialogMore?.dismiss()
                }
            }
        }
    }

    // classId 0 pins the album; any other value unblocks the selected folders
    class PinOrUnblockClickListener(
        private val classId: Int, private val arg0: Any?, private val arg1: Any?, private val arg2: Any?
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            // Note the order here: branch 0 expects (DialogMoreAlbumUtil, Album, AlbumListenner),
            // with the listener last, unlike the play listener. Any other value expects
            // (AdapterUnblockFolder, FolderSelectedFrg, Dialog).
            when (classId) {
                0 -> {
                    val DialogMoreAlbumUtil = arg0 as DialogMoreAlbumUtil
                    val album = arg1 as Album
                    val listenner = arg2 as AlbumListenner
                    val pinFile  = PinFile()
                    pinFile.album = album.albumName
                    pinFile.id = album.id
                    pinFile.artist = ""
                    val db = DialogMoreAlbumUtil.db
                    Log.i(
                        "hnv123123",
                        "MyDatabaseHelper.getAllInstaDetails ... " + pinFile.id
                    )
                    // The stored row holds the album id, the album name and an empty artist
                    // string.
                    val sqlDB = db.writableDatabase
                    val contentValues = ContentValues()
                    contentValues.put("PIN_ID", pinFile.id)
                    contentValues.put("PIN_ALBUM", pinFile.album)
                    contentValues.put("PIN_ARTIST", pinFile.artist)
                    sqlDB.insert(db.TABLE_NAME, null, contentValues)
                    sqlDB.close()
                    // The in-memory Album is flagged before the fragment reloads its list.
                    album.isPin = true
                    (listenner as FragmentAlbum).loader()
                    DialogMoreAlbumUtil.dialogMore.dismiss()
                }
                else -> {
                    val adapterUnblockFolder = arg0 as AdapterUnblockFolder
                    val folderSelectedFrg = arg1 as FolderSelectedFrg
                    val dialog = arg2 as Dialog
                    // Only a non-empty selection deletes the blocked folders, rescans files and
                    // posts the event, but the dialog closes in every case. mBlockFolderDao!!
                    // throws if the fragment's DAO is null.
                    if (adapterUnblockFolder.listSelect.size != 0) {
                        folderSelectedFrg.mBlockFolderDao!!.deleteBlockFolder(adapterUnblockFolder.listSelect)
                        folderSelectedFrg.scanningFile()
                        // This path posts RefreshListSong(false), while the hide and unhide paths
                        // post true.
                        EventBus.getDefault().postSticky(RefreshListSong(false))
                    }
                    dialog.dismiss()
                }
            }
        }
    }

    /**
     * Builds a separate confirmation dialog for hiding one album. The menu dialog is closed right
     * after the confirmation is shown.
     */
    class ShowHideAlbumDialogClickListener(
        private val DialogMoreAlbumUtil: DialogMoreAlbumUtil,
        private val album: Album,
        private val listenner: AlbumListenner
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            val helper = HideAlbumDatabaseHelper(DialogMoreAlbumUtil.context)
            val dialog = Dialog(DialogMoreAlbumUtil.context)
            dialog.requestWindowFeature(1)
            dialog.setContentView(R.layout.dialog_hide_artist)
            val window = dialog.window!!
            val layoutParams = window.attributes
            layoutParams?.gravity = Gravity.CENTER
            // Clears only the FLAG_BLUR_BEHIND bit and keeps every other flag. For example, flags
            // 0b110 with the blur bit 0b100 gives 0b010. The !! throws if the window has no
            // attributes.
            layoutParams?.flags =
                (layoutParams?.flags)!! and WindowManager.LayoutParams.FLAG_BLUR_BEHIND.inv()
            window.attributes = layoutParams
            dialog.window!!.setLayout(-1, -2)
            val textView: TextView = dialog.findViewById<View>(2131364673) as TextView
            val btnCancel: Button = dialog.findViewById<View>(2131361967) as Button
            val btnDone: Button = dialog.findViewById<View>(2131361983) as Button
            val rv = dialog.findViewById<View>(2131364323) as RecyclerView
            // The list view in this shared layout is hidden, since only one album is confirmed
            // here.
            rv.visibility = View.GONE
            textView.text =
                DialogMoreAlbumUtil.context.getString(R.string.content_dialog_hide_album)
            btnDone.text = DialogMoreAlbumUtil.context.getString(R.string.hide_album)
            // Replaces the plain text set above with the prompt followed by the album name in bold
            // HTML.
            val fromHtml = Html.fromHtml(
                DialogMoreAlbumUtil.context.getString(
                    R.string.content_dialog_hide_album,
                ) + " - <b>" + album.albumName + "</b>  ?"
            )
            textView.text = fromHtml
            // Cancel only closes the confirmation dialog and writes nothing.
            btnCancel.setOnClickListener {
                dialog.dismiss()
            }
            // Inserts the hide row for this album, then closes the dialog, reloads the fragment
            // and posts RefreshListSong(true).
            btnDone.setOnClickListener {
                val hideFile = HideFile()
                hideFile.id = album.id
                hideFile.album = album.albumName
                hideFile.artist = ""
                Log.i(
                    helper.TAG,
                    "MyDatabaseHelper.addInstaDetail ... "
                )
                val sqlDB = helper.writableDatabase
                val contentValues = ContentValues()
                contentValues.put("HIDE_ID", hideFile.id)
                contentValues.put(
                    "HIDE_ARTIST",
                    hideFile.artist
                )
                contentValues.put(
                    "HIDE_ALBUM",
                    hideFile.album
                )
                sqlDB.insert(helper.TABLE_NAME, null, contentValues)
                sqlDB.close()
                dialog.dismiss()
                (listenner as FragmentAlbum).loader()
                EventBus.getDefault().postSticky(RefreshListSong(true))
            }
            dialog.show()
            // dialogMore must already be assigned here, or reading the lateinit property throws.
            DialogMoreAlbumUtil.dialogMore.dismiss()
        }
    }

    /**
     * Deletes every pin row whose PIN_ID equals the album id, reloads the fragment, clears the
     * album's flag and closes the menu.
     */
    class UnpinAlbumClickListener(
        private val DialogMoreAlbumUtil: DialogMoreAlbumUtil,
        private val album: Album,
        private val listenner: AlbumListenner
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            val pinFile  = PinFile()
            pinFile.album = album.albumName
            pinFile.id = album.id
            pinFile.artist = ""
            val db = DialogMoreAlbumUtil.db
            val sqlDB = db.writableDatabase
            sqlDB.delete(
                db.TABLE_NAME,
                "PIN_ID = ?",
                arrayOf<String?>(pinFile.id.toString())
            )
            sqlDB.close()
            Log.e("hnv123", "deleteHideSong: " + pinFile.id)
            (listenner as FragmentAlbum).loader()
            // Unlike the pin path, the flag is cleared after loader() has already been called.
            album.isPin = false
            DialogMoreAlbumUtil.dialogMore.dismiss()
        }
    }

    /**
     * Opens the add-songs screen with the album under the "album_data" extra key, started from the
     * stored context.
     */
    class AddAlbumSongsClickListener(
        private val DialogMoreAlbumUtil: DialogMoreAlbumUtil,
        private val album: Album
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            val intent = Intent(DialogMoreAlbumUtil.context, AddSongsActivity::class.java)
            intent.putExtra("album_data", album)
            DialogMoreAlbumUtil.context.startActivity(intent)
            DialogMoreAlbumUtil.dialogMore.dismiss()
        }
    }

    /**
     * Queues the album to play next by passing "key_play_next" to FragmentAlbum.onQueryArtist,
     * then closes the menu.
     */
    class PlayNextClickListener(
        private val DialogMoreAlbumUtil: DialogMoreAlbumUtil,
        private val listenner: AlbumListenner,
        private val album: Album
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            (listenner as FragmentAlbum).onQueryArtist(
                album,
                "key_play_next"
            )
            DialogMoreAlbumUtil.dialogMore.dismiss()
        }
    }

    /**
     * Same pattern as play next, but passes "key_shuffle".
     */
    class ShuffleClickListener(
        private val DialogMoreAlbumUtil: DialogMoreAlbumUtil,
        private val listenner: AlbumListenner,
        private val album: Album
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            (listenner as FragmentAlbum).onQueryArtist(
                album,
                "key_shuffle"
            )
            DialogMoreAlbumUtil.dialogMore.dismiss()
        }
    }

    /**
     * Same pattern again, passing "key_add_to_queue".
     */
    class AddToQueueClickListener(
        private val DialogMoreAlbumUtil: DialogMoreAlbumUtil,
        private val listenner: AlbumListenner,
        private val album: Album
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            (listenner as FragmentAlbum).onQueryArtist(
                album,
                "key_add_to_queue"
            )
            DialogMoreAlbumUtil.dialogMore.dismiss()
        }
    }
}
