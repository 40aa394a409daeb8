/*
 * Builds and shows a bottom-anchored action sheet for one song, covering ringtone, delete,
 * playlist, queue, favourites, lyrics, album/artist/folder navigation, rename and details. Callers
 * set the playlist mode and the hideAction flags before calling showDialogMore, because row
 * visibility and labels are fixed while the sheet is built. Most actions report back through
 * DialogMoreListener. Favourite and playlist removals write straight to SongListSqliteHelper
 * tables. Every handler dismisses the shared dialogMore field, and closeDialog can tear down the
 * sheet, the delete confirmation and the rename prompt from outside.
 */
package com.ak41.mp3player.ui.dialog

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.content.ContentUris
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Rect
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.provider.Settings
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.ak41.mp3player.R
import com.ak41.mp3player.base.BaseApplication
import com.ak41.mp3player.base.GlideApp
import com.ak41.mp3player.base.GlideRequests
import com.ak41.mp3player.bus.AddToLoveSong
import com.ak41.mp3player.data.model.Favorite
import com.ak41.mp3player.data.model.HideFile
import com.ak41.mp3player.data.model.Song
import com.ak41.mp3player.database.FavoriteSqliteHelper
import com.ak41.mp3player.database.HideAlbumDatabaseHelper
import com.ak41.mp3player.database.HideArtistDatabaseHelper
import com.ak41.mp3player.database.SongListDao
import com.ak41.mp3player.database.SongListSqliteHelper
import com.ak41.mp3player.query_folder.db.block.BlockFolderHelper
import com.ak41.mp3player.ringtone.RingdroidEditActivity
import com.ak41.mp3player.ui.activity.listsong.ListSongActivity
import com.ak41.mp3player.ui.activity.lyric.ViewLyricsActivity
import com.ak41.mp3player.utils.AppUtils
import com.ak41.mp3player.utils.ArtworkUtils
import com.ak41.mp3player.utils.OnSingleClickListener
import com.ak41.mp3player.utils.ThumbnailUtils
import com.ak41.mp3player.utils.ViewUtils
import com.google.android.material.textfield.TextInputLayout
import com.simplemobiletools.commons.extensions.baseConfig

import de.hdodenhof.circleimageview.CircleImageView

import org.greenrobot.eventbus.EventBus

import java.io.File
import java.io.IOException
import java.util.ArrayList
import java.util.Arrays
import es.dmoral.toasty.Toasty

/**
 * Holds the context used for views, intents and databases, and the listener that receives action
 * results. isPlayerActivity is forwarded to the playlist dialog, and it makes favourite changes
 * post a sticky AddToLoveSong event.
 */
class DialogMoreSongUtil(
    var context: Context, var listener: DialogMoreListener, var isPlayerActivity: Boolean
) {
    /**
     * When true, the delete row removes the song's row from the playlist_id table instead of
     * deleting the file. It is set only by isRemoveSongFromPlaylist and never reset here, so a
     * reused instance stays in playlist mode.
     */
    var isRemovePlaylist = false
    /**
     * Reassigned on every showDialogMore call. closeDialog checks isInitialized because it may run
     * before any sheet was shown.
     */
    lateinit var dialogMore: Dialog
    /**
     * Empty means the sheet is not opened from a playlist. A non-empty value also makes the go-to
     * actions notify the listener before navigating.
     */
    var playlist_id = ""
    /**
     * Created anew on each rename click and kept here so closeDialog can dismiss its alert.
     */
    var mValidateNameDialog: ValidateNameDialog? = null
    /**
     * Assigned inside the add-to-playlist click, before its own listener can refer back to it.
     */
    lateinit var dialogFavorite: DialogFavorite
    /**
     * The delete confirmation shown below Android R, kept so closeDialog can dismiss it.
     */
    var alertDialog: AlertDialog? = null

    /**
     * Each flag hides its matching go-to row. Any of them being true also makes every go-to click
     * call onAddToPlayNext with an action key first.
     */
    var hideActionArtist = false
    var hideActionAlbum = false
    var hideActionFolder = false

    /**
     * The helper instance is not kept; only its constructor runs.
     */
    init {
        FavoriteSqliteHelper(context)
    }

    /**
     * From Android M on, writing system settings needs a runtime grant. With the grant, the
     * ringtone editor opens with the song under "song_share"; without it, the listener is asked to
     * obtain the permission for this song. Below M the editor opens directly. The sheet is
     * dismissed in every branch.
     */
    private fun setAsRingtone(song: Song) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (Settings.System.canWrite(context)) {
                val intent = Intent(context, RingdroidEditActivity::class.java)
                intent.putExtra("song_share", song)
                context.startActivity(intent)
            } else {
                listener.onNeedPermisionWriteSetting(song)
            }

        } else {
            val intent = Intent(context, RingdroidEditActivity::class.java)
            intent.putExtra("song_share", song)
            context.startActivity(intent)
        }
        return dialogMore.dismiss()
    }

    // Reads the genre tag from the media store entry of the song
    private fun getGenre(context: Context, song: Song): String {
        // The URI is the external audio collection plus song.id; for example, id 42 gives the
        // entry numbered 42 in that collection. A missing genre tag yields a single space, while
        // any exception, such as a missing entry, yields an empty string.
        return try {
            val retriever = MediaMetadataRetriever()
            val uri: Uri = ContentUris.withAppendedId(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song.id
            )
            retriever.setDataSource(context, uri)
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_GENRE) ?: " "
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * Can be called at any time. Each of the three dialogs is dismissed only if it exists, and the
     * sheet is dismissed only if it is showing.
     */
    fun closeDialog() {
        if (::dialogMore.isInitialized && dialogMore.isShowing) {
            dialogMore.dismiss()
        }

        if (alertDialog != null) {
            alertDialog!!.dismiss()
        }

        if (mValidateNameDialog != null) {
            if (mValidateNameDialog!!.alertDialog != null) {
                mValidateNameDialog?.alertDialog!!.dismiss()
            }
        }
    }

    /**
     * Must be called before showDialogMore, since the delete label and visibility are decided
     * while the sheet is built.
     */
    fun isRemoveSongFromPlaylist(playlist_id: String) {
        isRemovePlaylist = true
        this.playlist_id = playlist_id
    }

    /**
     * Builds a fresh sheet on each call, replacing dialogMore. It decides row visibility from the
     * flags and the song, wires one click handler per row, and shows the sheet last.
     */
    @SuppressLint("InflateParams", "SetTextI18n")
    fun showDialogMore(song: Song, isHideFile: Boolean, isShowAddToPlayNext: Boolean) {
        dialogMore = Dialog(context)
        dialogMore.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialogMore.setContentView(R.layout.dialog_more_song)
        val window: Window = dialogMore.window!!
        val wlp: WindowManager.LayoutParams = window.attributes

        // Anchors the sheet to the bottom centre. The AND with the inverted blur flag clears only
        // that bit and keeps all other flags. Assigning the params back makes the window apply
        // them.
        wlp.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        wlp.flags = wlp.flags and WindowManager.LayoutParams.FLAG_BLUR_BEHIND.inv()
        window.attributes = wlp
        dialogMore.window!!.attributes.windowAnimations = R.style.DialogAnimation
        // The transparent window background leaves the layout's own background as the only visible
        // one. The width spans the screen and the height wraps the rows.
        dialogMore.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        dialogMore.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT)

        val tvTitle = dialogMore.findViewById<TextView>(R.id.tv_title)
        val tvArtist = dialogMore.findViewById<TextView>(R.id.tv_artist)
        val tvSetRingtone = dialogMore.findViewById<TextView>(R.id.tv_set_ringtone)
        val tvDelete = dialogMore.findViewById<TextView>(R.id.tv_delete)
        val tvAddToPlaylist = dialogMore.findViewById<TextView>(R.id.tv_add_to_playlist)
        val tvPlayNext = dialogMore.findViewById<TextView>(R.id.tv_play_next)
        val tvAddToQueue = dialogMore.findViewById<TextView>(R.id.tv_add_to_queue)
        val tvAddToFavorite = dialogMore.findViewById<TextView>(R.id.tv_add_to_favourite)
        val tvViewLyric = dialogMore.findViewById<TextView>(R.id.tv_view_lyric)
        val tvGoToAlbum = dialogMore.findViewById<TextView>(R.id.tv_go_to_album)
        val tvGoToArtist = dialogMore.findViewById<TextView>(R.id.tv_go_to_artist)
        val tvGoToFolder = dialogMore.findViewById<TextView>(R.id.tv_go_to_folder)
        val tvDetail = dialogMore.findViewById<TextView>(R.id.tv_detail)
        val tvRename = dialogMore.findViewById<TextView>(R.id.tv_rename)
        val ivArt = dialogMore.findViewById<CircleImageView>(R.id.iv_art);

        val mainBgLayout = dialogMore.findViewById<ConstraintLayout>(R.id.main_bg_layout)
        val titleLayout = dialogMore.findViewById<ConstraintLayout>(R.id.title_layout)
        // When the stored background equals the no-theme marker, ViewUtils applies the default
        // background. Otherwise the chosen theme resource is used and the title area gets a
        // gradient.
        if (context.baseConfig.backgroundInApp == context.baseConfig.not_use_theme_in_app) {
            ViewUtils.changeBackground(context, mainBgLayout)
        } else {
            mainBgLayout.setBackgroundResource(context.baseConfig.backgroundInApp)
            titleLayout.setBackgroundResource(R.drawable.dialog_title_gradient)
        }
        // Only these action rows are tinted together; the title, artist and detail rows are left
        // as laid out.
        val customView =
            Arrays.asList(tvSetRingtone,
                tvDelete,
                tvAddToPlaylist,
                tvPlayNext,
                tvAddToQueue,
                tvAddToFavorite,
                tvViewLyric,
                tvGoToAlbum,
                tvGoToArtist,
                tvGoToFolder,
                tvRename)
        ViewUtils.updateTextColorAndIcon(context, customView)

        // Rename visibility is decided by the last assignment in the steps below, so the
        // isHideFile and playlist blocks can still override these two.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            tvRename.visibility = View.GONE
        }
        if (isPlayerActivity) {
            tvRename.visibility = View.GONE
        }

        // Play next is shown only when the caller asks for it.
        if (!isShowAddToPlayNext) {
            tvPlayNext.visibility = View.GONE
        } else {
            tvPlayNext.visibility = View.VISIBLE
        }
        if (hideActionAlbum) {
            tvGoToAlbum.visibility = View.GONE
        }
        if (hideActionArtist) {
            tvGoToArtist.visibility = View.GONE
        }
        if (hideActionFolder) {
            tvGoToFolder.visibility = View.GONE
        }
        // An album or artist id of 0 is treated as unknown, so the matching go-to row is hidden
        // regardless of the hide flags.
        if (song.albumId == 0L) {
            tvGoToAlbum.visibility = View.GONE
        }
        Log.e("hnv123123", "album= " + song.albumId)
        if (song.artistId == 0L) {
            tvGoToArtist.visibility = View.GONE
        }

        // Hidden files lose delete, queue and rename. Otherwise delete and queue are shown, and
        // rename is shown only below Android Q.
        if (isHideFile) {
            tvDelete.visibility = View.GONE
            tvAddToQueue.visibility = View.GONE
            tvRename.visibility = View.GONE
        } else {
            tvDelete.visibility = View.VISIBLE
            tvAddToQueue.visibility = View.VISIBLE
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                tvRename.visibility = View.VISIBLE
            }
        }
        // In playlist mode, delete becomes "delete from playlist" and rename is hidden. The four
        // built-in ids listed hide the delete row entirely.
        if (isRemovePlaylist) {
            tvDelete.text = context.getString(R.string.delete_from_playlist)
            tvDelete.visibility = View.VISIBLE
            tvRename.visibility = View.GONE
            if (playlist_id == "playlist_most_played" ||
                playlist_id == "playlist_last_played" ||
                playlist_id == "playlist_recently_added" ||
                playlist_id == "DEFAULT_FAVORITE"
            ) {
                tvDelete.visibility = View.GONE
            }
        }
        // Artwork is looked up by album id. If loading fails, a random bundled thumbnail is shown.
        val requests: GlideRequests = GlideApp.with(context)
        requests.load(ArtworkUtils.uri(song.albumId)).error(ThumbnailUtils.getIDThumbSongRandom()).into(ivArt)

        tvTitle.text = song.title
        tvArtist.text = song.artist
        // Dismisses the sheet before opening the playlist picker. Only onCreatePlaylistFromDialog
        // does anything: it reopens the add-song dialog for the same song. The other callbacks are
        // empty.
        tvAddToPlaylist.setOnClickListener {
            dialogMore.dismiss()
            dialogFavorite =
                DialogFavorite(context, object : DialogFavoriteListener {
                    override fun onCreatePlaylistFromDialog(song: Song) {
                        dialogFavorite.showDialogAddSong(song, isPlayerActivity)
                    }

                    override fun deletePlaylistDone(isPlaylistPlaying: Int) {

                    }

                    override fun onCreateNewPlaylist(favorite: Favorite) {

                    }

                    override fun onUpdatePlaylist(result: Int, favorite: Favorite) {
                    }

                })
            dialogFavorite.showDialogAddSong(song, isPlayerActivity)
        }

        // Membership is a linear scan of every favourite row by song id. For example, if the
        // favourites hold ids 3 and 7 and song.id is 7, the remove branch is chosen. The label and
        // handler are fixed at build time and are not refreshed while the sheet stays open.
        val mHelper = SongListSqliteHelper(context, "DEFAULT_FAVORITE")
        val songListDao = SongListDao(mHelper)
        val arrList = songListDao.allFavoriteSongNoFilter
        var isExits = false
        for (i in arrList.indices) {
            if (arrList[i].id == song.id) {
                isExits = true
                break
            }
        }
        if (isExits) {
            tvAddToFavorite.text = context.getString(R.string.remove_from_favourite)
            // Removal deletes rows from the favourite table by SONG_PATH, although membership was
            // tested by id. A result other than -1 sends onDeleteSongFromPlaylist, and a result of
            // -1 shows a failure toast.
            tvAddToFavorite.setOnClickListener {
                val songListSqlite = SongListSqliteHelper(context, "DEFAULT_FAVORITE")
                val listArtistId: MutableList<Long> = ArrayList()
                val listAlbumId: MutableList<Long> = ArrayList()
                val table = songListSqlite.TABLE_NAME
                val db1 = HideArtistDatabaseHelper(BaseApplication.application!!)
                val db2 = HideAlbumDatabaseHelper(BaseApplication.application!!)
                BlockFolderHelper(BaseApplication.application!!)


                for (i in 0 until db1.list.size) {
                    listArtistId.add((db1.list[i] as HideFile).id)
                }
                for (i in 0 until db2.list.size) {
                    listAlbumId.add((db2.list[i] as HideFile).id)
                }

                val id = songListSqlite.writableDatabase.delete(table, "SONG_PATH = ?",
                    arrayOf(song.mSongPath))
                if (id != -1) {
                    listener.onDeleteSongFromPlaylist(song)
                } else {
                    Toasty.error(context, R.string.failed).show()
                }
                if (isPlayerActivity) {
                    EventBus.getDefault().postSticky(AddToLoveSong())
                }
                dialogMore.dismiss()
            }
        } else {
            tvAddToFavorite.text = context.getString(R.string.add_to_favourite)
            // insertFavoriteSong returns the new row id, with -1 meaning the insert failed; only a
            // successful insert shows the done toast. AddToLoveSong is posted as a sticky event,
            // so EventBus keeps it for subscribers that register later.
            tvAddToFavorite.setOnClickListener {
                EventBus.getDefault().postSticky(AddToLoveSong())
                val songListSqlite = SongListSqliteHelper(context, "DEFAULT_FAVORITE")
                val songListDao = SongListDao(songListSqlite)
                val id = songListDao.insertFavoriteSong(song)
                if (id != -1.toLong()) Toasty.success(context, R.string.done).show()
                if (isPlayerActivity) {
                    EventBus.getDefault().postSticky(AddToLoveSong())
                }
                dialogMore.dismiss()
            }
        }
        // Opens the lyrics screen with the song under the same "song_share" key the ringtone
        // editor uses.
        tvViewLyric.setOnClickListener {
            val intent = Intent(context, ViewLyricsActivity::class.java)
            intent.putExtra("song_share", song)
            context.startActivity(intent)
            dialogMore.dismiss()
        }
        // ListSongActivity receives the album id and name, and the song's file path as
        // "album_thumb".
        tvGoToAlbum.setOnClickListener {
            if (hideActionArtist || hideActionAlbum || hideActionFolder || playlist_id != "") {
                listener.onAddToPlayNext(song, "action_go_to_album")
            }
            if (song != null) {
                val intent = Intent(context, ListSongActivity::class.java)
                intent.putExtra("album_id", song.albumId)
                intent.putExtra("album_name", song.album)
                intent.putExtra("album_thumb", song.mSongPath)
                context.startActivity(intent)
                dialogMore.dismiss()
            }
        }
        // Opens ListSongActivity with the artist id and name. The listener is notified first under
        // the same condition as the album action.
        tvGoToArtist.setOnClickListener {
            if (hideActionArtist || hideActionAlbum || hideActionFolder || playlist_id != "") {
                listener.onAddToPlayNext(song, "action_go_to_artist")
            }
            val intent = Intent(context, ListSongActivity::class.java)
            intent.putExtra("artist_id", song.artistId)
            intent.putExtra("artist_name", song.artist)
            context.startActivity(intent)
            dialogMore.dismiss()
        }
        // The full file path, not its directory, is passed as "folder_path".
        tvGoToFolder.setOnClickListener {
            if (hideActionArtist || hideActionAlbum || hideActionFolder || playlist_id != "") {
                listener.onAddToPlayNext(song, "action_go_to_folder")
            }
            val intent = Intent(context, ListSongActivity::class.java)
            intent.putExtra("folder_path", song.mSongPath)
            context.startActivity(intent)
            dialogMore.dismiss()
        }
        // Queue and play-next share one listener callback and differ only in the action key.
        tvAddToQueue.setOnClickListener {
            listener.onAddToPlayNext(song, "key_add_to_queue")
            dialogMore.dismiss()
        }
        tvPlayNext.setOnClickListener {
            listener.onAddToPlayNext(song, "key_play_next")
            dialogMore.dismiss()
        }
        tvSetRingtone.setOnClickListener {
            setAsRingtone(song)
        }
        // Despite its name, fileNameWithExtension is the parent directory: everything before the
        // last "/". The extension keeps its dot. For example, /sdcard/Music/a.mp3 gives
        // /sdcard/Music and .mp3. A path with no "/" or no "." makes lastIndexOf return -1, and
        // the substring call then throws StringIndexOutOfBoundsException.
        tvRename.setOnClickListener {
            dialogMore.dismiss()
            val fileNameWithExtension =
                song.mSongPath.substring(0, song.mSongPath.lastIndexOf("/"))
            val extension = song.mSongPath.substring(song.mSongPath.lastIndexOf("."))
            Log.e("hnv12313", "path = ${song.mSongPath}")
            mValidateNameDialog = ValidateNameDialog(context,
                File(fileNameWithExtension),
                extension)


            mValidateNameDialog!!.defaultName = song.title
            mValidateNameDialog!!.callback = RenameSongCallback(this, song)
            // The buttons get null listeners here and are replaced after show(). This keeps the
            // alert open on a positive click, so an invalid name can be corrected. getButton
            // returns null before show(), so that order is required.
            mValidateNameDialog!!.alertDialog =
                AlertDialog.Builder(mValidateNameDialog!!.context).setTitle(R.string.name)
                    .setView(R.layout.dialog_rename_file)
                    .setPositiveButton(R.string.alert_ok_button, null)
                    .setNegativeButton(R.string.alert_cancel_button, null).setCancelable(false)
                    .show()

            // These views exist only once the alert is shown, so they are looked up from the shown
            // dialog.
            val textInputLayout: TextInputLayout =
                mValidateNameDialog!!.alertDialog.findViewById(R.id.text_input_layout)
            mValidateNameDialog!!.editText =
                mValidateNameDialog!!.alertDialog.findViewById(R.id.edit_text)
            val imageViewClearInput =
                mValidateNameDialog!!.alertDialog.findViewById<ImageView>(R.id.image_view_clear_input)

            // Focuses the field and forces the soft keyboard open so typing can start at once.
            mValidateNameDialog!!.editText.requestFocus()

            val inputMethodManager =
                mValidateNameDialog!!.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)

            // The song title is the starting name, or the current time in milliseconds if the
            // title is empty. Each rejected name is retried with a counter appended, for example
            // "Song", then "Song 1", then "Song 2". The loop has no cap and runs until validate
            // accepts a name.
            var defaultNameToUse = mValidateNameDialog!!.defaultName
            if (TextUtils.isEmpty(mValidateNameDialog!!.defaultName)) {
                defaultNameToUse = System.currentTimeMillis().toString() + ""
            }
            var uniqueNumber = 1
            val originName = defaultNameToUse

            while (!mValidateNameDialog!!.validate(defaultNameToUse, textInputLayout)) {
                defaultNameToUse = "$originName $uniqueNumber"
                uniqueNumber++
            }
            // Places the cursor after the suggested name.
            mValidateNameDialog!!.editText.setText(defaultNameToUse)

            mValidateNameDialog!!.editText.setSelection(defaultNameToUse.length)

            // A non-null local is captured so the listeners below need no further null assertions.
            val nameDialog = mValidateNameDialog!!
            nameDialog.editText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                // Re-validates on every edit. The clear icon is shown only while the field has
                // text.
                override fun afterTextChanged(s: Editable?) {
                    val name = s.toString()
                    nameDialog.validate(name, textInputLayout)
                    imageViewClearInput.visibility = if (name.isEmpty()) View.GONE else View.VISIBLE
                }
            })

            imageViewClearInput.setOnClickListener {
                nameDialog.editText.setText("")
            }

            // SaveNameClickListener handles the save, and the dialog stays open until it dismisses
            // it. Cancel dismisses the prompt directly.
            nameDialog.alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
                .setOnClickListener(SaveNameClickListener(nameDialog, textInputLayout))

            nameDialog.alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                .setOnClickListener {
                    nameDialog.alertDialog.dismiss()
                }
        }
        // In playlist mode, rows matching SONG_PATH are removed from the playlist_id table, with a
        // success or failure toast based on the -1 check. Otherwise, from Android R on, the file
        // deletion is handed to the listener; below R, a confirmation dialog deletes the file
        // itself.
        tvDelete.setOnClickListener {
            if (isRemovePlaylist) {
                val mHelper = SongListSqliteHelper(context, playlist_id)
                val listArtistId: MutableList<Long> = ArrayList()
                val listAlbumId: MutableList<Long> = ArrayList()
                val table = mHelper.TABLE_NAME
                val db1 = HideArtistDatabaseHelper(BaseApplication.application!!)
                val db2 = HideAlbumDatabaseHelper(BaseApplication.application!!)
                BlockFolderHelper(BaseApplication.application!!)


                for (i in 0 until db1.list.size) {
                    listArtistId.add((db1.list[i] as HideFile).id)
                }
                for (i in 0 until db2.list.size) {
                    listAlbumId.add((db2.list[i] as HideFile).id)
                }
                val id =
                    mHelper.writableDatabase.delete(table, "SONG_PATH = ?",
                        arrayOf(song.mSongPath))
                if (id != -1) {
                    listener.onDeleteSongFromPlaylist(song)
                    Toasty.success(context, R.string.alert_title_success).show()
                } else {
                    Toasty.error(context, R.string.failed).show()
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    listener.onRequestDeleteFile(song)
                } else {
                    val builder: AlertDialog.Builder = AlertDialog.Builder(context)
                    builder.setTitle(context.getString(R.string.delete))
                    builder.setMessage(context.getString(R.string.noti_delete_file))
                    builder.setCancelable(false)
                    // If the file deletes, its media-store row is removed by DATA path, the app is
                    // notified, any app-private file with the same name is removed, and the
                    // listener gets success. If the plain delete fails, the canonical file, with
                    // links resolved, is tried, and success is judged by the file no longer
                    // existing. An IOException from resolving it shows an error toast. A file that
                    // is already gone is still reported as deleted, along with a not-found toast.
                    builder.setPositiveButton(context.getString(R.string.ok)) { _, _ ->
                        val file = File(song.mSongPath)
                        if (file.exists()) {
                            if (file.delete()) {
                                val contentUri: Uri =
                                    MediaStore.Audio.Media.getContentUriForPath(song.mSongPath)!!
                                context.contentResolver.delete(contentUri,
                                    MediaStore.MediaColumns.DATA + "=?",
                                    arrayOf(song.mSongPath))
                                BaseApplication.notificationDeleteFile(song)
                                context.deleteFile(file.name)

                                listener.onDeleteSongSuccessFull(song)
                                Toasty.success(context,
                                    context.getString(R.string.delete_file_successfull)).show()
                            } else {
                                try {
                                    file.canonicalFile.delete()
                                    if (!file.exists()) {
                                        val contentUri: Uri =
                                            MediaStore.Audio.Media.getContentUriForPath(song.mSongPath)!!
                                        context.contentResolver.delete(contentUri,
                                            MediaStore.MediaColumns.DATA + "=?",
                                            arrayOf(song.mSongPath))
                                        context.deleteFile(file.name)
                                        listener.onDeleteSongSuccessFull(song)
                                        BaseApplication.notificationDeleteFile(song)
                                        Toasty.success(context,
                                            context.getString(R.string.delete_file_successfull)).show()
                                    }
                                } catch (e: IOException) {
                                    Log.e("Exeption", e.message.toString())
                                    Toasty.error(context,
                                        context.getString(R.string.cant_delete_file)).show()
                                    e.printStackTrace()
                                }
                            }
                        } else {
                            listener.onDeleteSongSuccessFull(song)
                            Toasty.error(context, context.getString(R.string.txt_file_not_found)).show()
                        }
                        // Runs after every branch above, so the media-store row for the path is
                        // removed even when the file could not be deleted.
                        val contentUri: Uri =
                            MediaStore.Audio.Media.getContentUriForPath(song.mSongPath)!!
                        context.contentResolver.delete(contentUri,
                            MediaStore.MediaColumns.DATA + "=?",
                            arrayOf(song.mSongPath))
                    }
                    builder.setNegativeButton(context.getString(R.string.no)) { dialog, _ ->
                        dialog.dismiss()
                    }
                    alertDialog = builder.create()
                    alertDialog?.show()
                }
            }
            // The sheet closes at once. The confirmation dialog, if shown, stays up on its own.
            dialogMore.dismiss()
        }
        // DialogDetails is used only for its context, song and deleteFile. The details layout is
        // built and filled by hand here.
        tvDetail.setOnClickListener(object : OnSingleClickListener() {
            @SuppressLint("SetTextI18n")
            override fun onSingleClick() {
                val dialog = DialogDetails(context, {
                }, song)

                val dialogDetail = Dialog(dialog.context)
                dialogDetail.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialogDetail.setContentView(R.layout.dialog_details)
                val window: Window = dialogDetail.window!!
                val wlp: WindowManager.LayoutParams = window.attributes

                wlp.gravity = Gravity.CENTER
                wlp.flags = wlp.flags and WindowManager.LayoutParams.FLAG_BLUR_BEHIND.inv()
                window.attributes = wlp
                dialogDetail.window!!.setBackgroundDrawableResource(android.R.color.transparent)
                val rect = Rect()
                dialogDetail.window!!.decorView.getWindowVisibleDisplayFrame(rect)
                // The width is 85% of the visible display frame; for example, a 1080 px wide frame
                // gives 918 px.
                dialogDetail.window!!.setLayout((rect.width() * .85f).toInt(),
                    WindowManager.LayoutParams.WRAP_CONTENT)


                val tvClose = dialogDetail.findViewById<TextView>(R.id.tvClose)
                val tvDeleteDetails = dialogDetail.findViewById<TextView>(R.id.tvDelete)
                val tvTitle = dialogDetail.findViewById<TextView>(R.id.tv_title_detail)
                val tvArtistDetail = dialogDetail.findViewById<TextView>(R.id.tv_artist_detail)
                val tvAlbumDetail = dialogDetail.findViewById<TextView>(R.id.tv_album_detail)
                val tvGenre = dialogDetail.findViewById<TextView>(R.id.tv_genre)
                val tvDuration = dialogDetail.findViewById<TextView>(R.id.tv_duration)
                val tvSize = dialogDetail.findViewById<TextView>(R.id.tv_size)
                val tvPathDetail = dialogDetail.findViewById<TextView>(R.id.tv_path_detail)

                tvTitle.text = dialog.mSong.title
                tvArtistDetail.text = dialog.mSong.artist
                tvAlbumDetail.text = dialog.mSong.album
                // A null duration shows the "unknown" string instead of a formatted time.
                tvDuration.text = if (dialog.mSong.duration != null)
                    AppUtils.convertDuration(
                        dialog.mSong.duration.toLong(),
                    )
                else dialog.context.getString(R.string.unknow)
                tvPathDetail.text = dialog.mSong.mSongPath

                // If song.size cannot be converted, the fallback formats the file's byte length
                // divided by 1024; for example, 5,242,880 bytes gives 5120.
                try {
                    tvSize.text = DialogDetails.readableFileSize(dialog.mSong.size.toLong())
                } catch (e: Exception) {
                    e.printStackTrace()
                    tvSize.text =
                        DialogDetails.readableFileSize(File(dialog.mSong.mSongPath).length() / 1024L)
                }


                // The stored genre is used when it is non-empty. Otherwise the tag is read from
                // the media entry, and any failure leaves the field blank.
                try {
                    tvGenre.text =
                        if (dialog.mSong.genre.isEmpty()) getGenre(
                            dialog.context,
                            dialog.mSong
                        ) else dialog.mSong.genre
                } catch (e: Exception) {
                    e.printStackTrace()
                    tvGenre.text = ""
                }

                tvClose.setOnClickListener {
                    dialogDetail.dismiss()
                }

                // Deletes through DialogDetails by path; the details dialog itself is not
                // dismissed here.
                tvDeleteDetails.setOnClickListener {
                    dialog.deleteFile(dialog.mSong.mSongPath)
                }
                // The details dialog is shown before the sheet is dismissed.
                dialogDetail.show()
                dialogMore.dismiss()
            }
        })
        // Shown only after every row is configured and wired.
        dialogMore.show()
    }
}
