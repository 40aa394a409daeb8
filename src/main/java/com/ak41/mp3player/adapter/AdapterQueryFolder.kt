/*
 * Feeds a RecyclerView with one mixed list of Folder and Song rows, and opens a bottom options
 * dialog for either kind. getItemViewType picks the row kind from the runtime class of each
 * lstData entry, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it
 * and attaches click handlers. Folder taps go through FolderClickListener, and song taps hand the
 * fragment's song list to the player service. Both more buttons build a Dialog and store it in the
 * fragment's dialogMore. Whenever a click needs the fragment, the listener passed in is cast to
 * FragmentQueryFolder, and pin state is read through mPinFolderDao.
 */
package com.ak41.mp3player.adapter

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.ButterKnife
import com.ak41.mp3player.R
import com.ak41.mp3player.data.model.Folder
import com.ak41.mp3player.data.model.Song
import com.ak41.mp3player.query_folder.db.pin.PinFolderHelper
import com.ak41.mp3player.service.MusicPlayerService
import com.ak41.mp3player.ui.dialog.OpenAddSongsClickListener
import com.ak41.mp3player.ui.dialog.DialogMoreSongUtilFifthOptionClickListener
import com.ak41.mp3player.ui.dialog.DialogMoreSongUtilFirstOptionClickListener
import com.ak41.mp3player.ui.dialog.DialogMoreSongUtilFourthOptionClickListener
import com.ak41.mp3player.ui.dialog.DialogMoreSongUtilSecondOptionClickListener
import com.ak41.mp3player.ui.dialog.DialogMoreSongUtilSeventhOptionClickListener
import com.ak41.mp3player.ui.dialog.DialogMoreSongUtilSixthOptionClickListener
import com.ak41.mp3player.ui.dialog.DialogMoreSongUtilThirdOptionClickListener
import com.ak41.mp3player.ui.fragment.tab_main.folder.FragmentQueryFolder
import com.ak41.mp3player.ui.fragment.tab_main.folder.FragmentQueryFolderPlayClickListener
import com.ak41.mp3player.ui.fragment.tab_main.folder.FragmentQueryFolderQueueClickListener
import com.ak41.mp3player.ui.fragment.tab_main.folder.FragmentQueryFolderHideClickListener
import com.ak41.mp3player.ui.fragment.tab_main.folder.FragmentQueryFolderPinClickListener
import com.ak41.mp3player.ui.fragment.tab_main.folder.FragmentQueryFolderShuffleClickListener
import com.ak41.mp3player.utils.ArtworkUtils
import com.ak41.mp3player.utils.ThumbnailUtils
import com.ak41.mp3player.utils.ViewUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.ak41.mp3player.query_folder.db.pin.PinFolderDao
import com.simplemobiletools.commons.extensions.baseConfig
import de.hdodenhof.circleimageview.CircleImageView

/**
 * The listener may be null, and every click handler then returns early without doing anything;
 * when it is set it must be a FragmentQueryFolder, because the handlers cast it to that class.
 */
class AdapterQueryFolder(val context: Context, val listener: OnQueryFolderClickListener?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Rows in display order. Each entry must be a Folder or a Song: getItemViewType treats
     * anything else as a song, and onBindViewHolder then casts it to Song. Callers fill the list
     * directly and notify the adapter themselves, except through removeSong.
     */
    val lstData = ArrayList<Any>()

    /**
     * When true, folder rows show their more button, and pinned folders show it regardless;
     * FolderClickListener sets this to true on the fragment's adapterRoot when a folder is opened.
     */
    var showMoreFolder: Boolean = false


    /**
     * Binds by row kind. Folder rows get a name, a pinned or plain icon and a dialog of folder
     * actions; song rows get a title, album art, a song dialog and a tap that starts playback.
     * Handlers are set anew on every bind, so each captures the folder or song and position of its
     * current row.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == TYPE_FOLDER) {
            val folder = lstData[position] as Folder
            val folderHolder = holder as QueryFolderViewHolder
            if (showMoreFolder) {
                folderHolder.btnMore.visibility = View.VISIBLE
            } else {
                folderHolder.btnMore.visibility = View.GONE
            }

            // Runs after the showMoreFolder check, so a pinned folder's more button ends up
            // visible even when showMoreFolder is false.
            if (mPinFolderDao!!.isPinFolder(folder)) {
                folderHolder.imgFolder.setImageResource(R.drawable.ic_folder_song_pin)
                folderHolder.btnMore.visibility = View.VISIBLE
            } else {
                folderHolder.imgFolder.setImageResource(R.drawable.ic_folder_song)
            }
            folderHolder.tvFolder.text = folder.name
            ViewUtils.updateTextColor(
                context,
                listOf(folderHolder.tvFolder),
                listOf(folderHolder.btnMore)
            )
            // FolderClickListener with TYPE_FOLDER takes its case 0, which casts this adapter's
            // listener to FragmentQueryFolder and opens the folder there.
            folderHolder.itemView.setOnClickListener(FolderClickListener(this, folder, TYPE_FOLDER))
            folderHolder.btnMore.setOnClickListener {
                // A tap that ViewUtils.isDoubleClick flags as a repeat is ignored before any
                // dialog is built.
                if (ViewUtils.isDoubleClick())
                    return@setOnClickListener

                if (listener == null)
                    return@setOnClickListener
                val fragment = listener as FragmentQueryFolder
                // The dialog is stored on the fragment, replacing any earlier one held in
                // dialogMore.
                fragment.dialogMore = Dialog(fragment.context, R.style.Theme_Dialog)
                fragment.dialogMore.requestWindowFeature(Window.FEATURE_NO_TITLE)
                fragment.dialogMore.setContentView(R.layout.dialog_more_artist)
                // The !! assumes the dialog already has a window; the edited attributes are
                // written back through window.attributes so the window applies them.
                val window = fragment.dialogMore.window!!
                val attributes = window.attributes
                attributes.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                // Clears only the FLAG_BLUR_BEHIND bit and keeps all others: ANDing with its
                // inverse turns flags = FLAG_BLUR_BEHIND or FLAG_DIM_BEHIND into just
                // FLAG_DIM_BEHIND.
                attributes.flags = attributes.flags and WindowManager.LayoutParams.FLAG_BLUR_BEHIND.inv()
                window.attributes = attributes
                fragment.dialogMore.window!!.attributes.windowAnimations = R.style.DialogAnimation
                fragment.dialogMore.window!!.setBackgroundDrawableResource(android.R.color.transparent)
                // Full width and only as tall as its content, so with BOTTOM gravity the dialog
                // sits along the lower edge of the screen.
                fragment.dialogMore.window!!.setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // Views are looked up by numeric id in the inflated dialog layout; each cast
                // throws if the id is absent or the view has another type.
                val tvTitle = fragment.dialogMore.findViewById(2131364683) as TextView
                val tvSubtitle = fragment.dialogMore.findViewById(2131364667) as TextView
                val tvFirstOption = fragment.dialogMore.findViewById(2131362025) as TextView
                val tvSecondOption = fragment.dialogMore.findViewById(2131362028) as TextView
                val tvThirdOption = fragment.dialogMore.findViewById(2131362036) as TextView
                val tvFourthOption = fragment.dialogMore.findViewById(2131362004) as TextView
                val tvFifthOption = fragment.dialogMore.findViewById(2131362002) as TextView
                val tvPinFolder = fragment.dialogMore.findViewById(2131362024) as TextView
                val tvHideFolder = fragment.dialogMore.findViewById(2131362017) as TextView
                val layoutDialog = fragment.dialogMore.findViewById(2131362121) as ConstraintLayout
                val layoutTitle = fragment.dialogMore.findViewById(2131364519) as ConstraintLayout
                // When the saved background equals not_use_theme_in_app,
                // ViewUtils.changeBackground styles the dialog body. Otherwise backgroundInApp is
                // used as a drawable resource for the body, and the title gets the gradient.
                if (fragment.context!!.baseConfig.backgroundInApp
                    == fragment.context!!.baseConfig.not_use_theme_in_app
                ) {
                    ViewUtils.changeBackground(fragment.context, layoutDialog)
                } else {
                    layoutDialog.setBackgroundResource(fragment.context!!.baseConfig.backgroundInApp)
                    layoutTitle.setBackgroundResource(R.drawable.dialog_title_gradient)
                }
                val options = listOf(
                    tvFirstOption,
                    tvSecondOption,
                    tvThirdOption,
                    tvFourthOption,
                    tvFifthOption,
                    tvPinFolder,
                    tvHideFolder
                )
                ViewUtils.updateTextColorAndIcon(fragment.context, options)
                tvPinFolder.text = fragment.getString(R.string.pin_folder)
                tvHideFolder.text = fragment.getString(R.string.hide_folder)
                tvTitle.text = folder.name
                tvSubtitle.visibility = View.GONE
                // A pinned folder can only be unpinned, not hidden
                if (fragment.mPinFolderDao.isPinFolder(folder)) {
                    tvHideFolder.visibility = View.GONE
                    tvPinFolder.text = fragment.getString(R.string.unpin_folder)
                    tvPinFolder.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_unpin, 0, 0, 0)
                } else {
                    tvHideFolder.visibility = View.VISIBLE
                    tvPinFolder.text = fragment.getString(R.string.pin_folder)
                    tvPinFolder.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_pin, 0, 0, 0)
                }
                // Each option gets its own listener bound to this folder; the hide listener also
                // receives the row position captured at bind time.
                tvFirstOption.setOnClickListener(FragmentQueryFolderPlayClickListener(fragment, folder))
                tvSecondOption.setOnClickListener(ArtistAdapterClickListener(fragment, folder, 1))
                tvThirdOption.setOnClickListener(FragmentQueryFolderShuffleClickListener(fragment, folder))
                tvFourthOption.setOnClickListener(FragmentQueryFolderQueueClickListener(fragment, folder))
                tvFifthOption.setOnClickListener(OpenAddSongsClickListener(fragment, folder, 1))
                tvHideFolder.setOnClickListener(FragmentQueryFolderHideClickListener(fragment, folder, position))
                tvPinFolder.setOnClickListener(FragmentQueryFolderPinClickListener(fragment, folder))
                fragment.dialogMore.show()
            }
        } else {
            // Any row that is not a Folder is bound as a song, matching getItemViewType.
            val musicHolder = holder as MusicFolderViewHolder
            val song = lstData[position] as Song
            musicHolder.tvTitle.text = song.title
            // Album art is loaded from the song's albumId with all disk caching and no
            // transformation, and a thumbnail from ThumbnailUtils.getIDThumbSongRandom shows while
            // it loads.
            Glide.with(context)
                .load(ArtworkUtils.uri(song.albumId))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontTransform()
                .placeholder(ThumbnailUtils.getIDThumbSongRandom())
                .into(musicHolder.imgThumb)

            musicHolder.btnMore.setOnClickListener {
                if (ViewUtils.isDoubleClick())
                    return@setOnClickListener

                if (listener == null)
                    return@setOnClickListener
                val fragment = listener as FragmentQueryFolder
                // Song dialogs use a platform dialog theme and the song layout rather than the
                // folder dialog's style.
                fragment.dialogMore =
                    Dialog(fragment.context, android.R.style.Theme_DeviceDefault_Light_Dialog_MinWidth)
                fragment.dialogMore.requestWindowFeature(Window.FEATURE_NO_TITLE)
                fragment.dialogMore.setContentView(R.layout.dialog_more_song_folder)
                val window = fragment.dialogMore.window!!
                val attributes = window.attributes
                // Unlike the folder dialog, the animation goes into the same attributes before
                // they are written back, and the size is left to the theme.
                attributes.gravity = Gravity.BOTTOM
                attributes.windowAnimations = R.style.DialogAnimation
                window.attributes = attributes
                val tvTitle = fragment.dialogMore.findViewById(2131364683) as TextView
                val tvArtist = fragment.dialogMore.findViewById(2131364667) as TextView
                val tvFirstOption = fragment.dialogMore.findViewById(2131362035) as TextView
                val tvSecondOption = fragment.dialogMore.findViewById(2131362002) as TextView
                val tvThirdOption = fragment.dialogMore.findViewById(2131362027) as TextView
                val tvFourthOption = fragment.dialogMore.findViewById(2131362015) as TextView
                val tvFifthOption = fragment.dialogMore.findViewById(2131362014) as TextView
                val tvSixthOption = fragment.dialogMore.findViewById(2131362009) as TextView
                val tvSeventhOption = fragment.dialogMore.findViewById(2131362004) as TextView
                val imgThumb = fragment.dialogMore.findViewById(2131363056) as CircleImageView
                val layoutDialog = fragment.dialogMore.findViewById(2131362128) as ConstraintLayout
                val layoutTitle = fragment.dialogMore.findViewById(2131364519) as ConstraintLayout
                if (fragment.context!!.baseConfig.backgroundInApp
                    == fragment.context!!.baseConfig.not_use_theme_in_app
                ) {
                    ViewUtils.changeBackground(fragment.context, layoutDialog)
                } else {
                    layoutDialog.setBackgroundResource(fragment.context!!.baseConfig.backgroundInApp)
                    layoutTitle.setBackgroundResource(R.drawable.dialog_title_gradient)
                }
                val options = listOf(
                    tvFirstOption,
                    tvThirdOption,
                    tvSixthOption,
                    tvSeventhOption,
                    tvSecondOption,
                    tvFourthOption,
                    tvFifthOption
                )
                ViewUtils.updateTextColorAndIcon(fragment.context, options)
                // The dialog header shows the same album art and falls back to R.drawable.ic_song
                // when loading fails.
                Glide.with(fragment.context!!)
                    .load(ArtworkUtils.uri(song.albumId))
                    .error(R.drawable.ic_song)
                    .into(imgThumb)
                tvTitle.text = song.title
                tvArtist.text = song.artist
                // This option is not offered for the song that is currently playing
                if (fragment.musicPlayerService.lstAudio.isNotEmpty()
                    && song.mSongPath == fragment.musicPlayerService.getItemIndex().mSongPath
                ) {
                    tvSixthOption.visibility = View.GONE
                }
                // The third option is shown only while MusicPlayerService reports that the service
                // is running.
                if (!MusicPlayerService.isServiceRunning) {
                    tvThirdOption.visibility = View.GONE
                }
                tvSecondOption.setOnClickListener(DialogMoreSongUtilSecondOptionClickListener(fragment, song, 1))
                tvFirstOption.setOnClickListener(DialogMoreSongUtilFirstOptionClickListener(fragment, song, 1))
                tvThirdOption.setOnClickListener(DialogMoreSongUtilThirdOptionClickListener(fragment, song, 1))
                tvFifthOption.setOnClickListener(DialogMoreSongUtilFifthOptionClickListener(fragment, song, 1))
                tvFourthOption.setOnClickListener(DialogMoreSongUtilFourthOptionClickListener(fragment, song, 1))
                tvSixthOption.setOnClickListener(DialogMoreSongUtilSixthOptionClickListener(fragment, song, 1))
                tvSeventhOption.setOnClickListener(DialogMoreSongUtilSeventhOptionClickListener(fragment, song, 1))
                fragment.dialogMore.show()
            }

            // Tapping a song replaces the service queue with the fragment's lstAudio and starts at
            // this song's index. songPos is set before setDataSource2 so that both refer to the
            // same entry, and then the player screen opens. With lstAudio [a, b, c] and b tapped,
            // the queue becomes [a, b, c] and playback starts at index 1.
            musicHolder.itemView.setOnClickListener {
                if (listener == null)
                    return@setOnClickListener
                val fragment = listener as FragmentQueryFolder
                // indexOf searches the fragment's song list, not lstData, so folder rows shown
                // above the songs do not shift the index.
                val index = fragment.lstAudio.indexOf(song)
                val musicPlayerService = fragment.musicPlayerService
                val lstAudio = fragment.lstAudio
                musicPlayerService.lstAudio.clear()
                musicPlayerService.lstAudio.addAll(lstAudio)
                musicPlayerService.songPos = index
                musicPlayerService.setDataSource2(index)
                fragment.startPlayerActivity()
            }

            ViewUtils.updateTextColor(
                context,
                listOf(musicHolder.tvTitle),
                listOf(musicHolder.btnMore)
            )
        }
    }

    /**
     * viewType 0 is TYPE_FOLDER, and every other value inflates the song row. Inflating against
     * the parent with attachToRoot false gives the row the parent's layout params without adding
     * it.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(context)
        return if (viewType == 0) {
            val v: View = layoutInflater.inflate(R.layout.item_query_folder, parent, false)
            QueryFolderViewHolder(v)

        } else {
            val v: View = layoutInflater.inflate(R.layout.item_music_folder, parent, false)
            MusicFolderViewHolder(v)

        }


    }


    override fun getItemCount(): Int {
        return lstData.size
    }

    /**
     * Only the runtime class decides the kind: a Folder is TYPE_FOLDER and everything else is
     * TYPE_SONG.
     */
    override fun getItemViewType(position: Int): Int {
        return if (lstData[position] is Folder) {
            TYPE_FOLDER
        } else {
            TYPE_SONG
        }
    }
    /**
     * The index is looked up before removing, since afterwards the song can no longer be found.
     * notifyItemRemoved animates the removal, and notifyItemRangeChanged rebinds the rows that
     * moved up so their handlers capture their new positions; with five rows and the song at 2,
     * rows from 2 onward are rebound.
     */
    fun removeSong(song: Song) {
        val index = lstData.indexOf(song)
        lstData.remove(song)
        notifyItemRemoved(index)
        notifyItemRangeChanged(index, lstData.size)
    }
    /**
     * Song row views, filled by ButterKnife.bind in init, so the lateinit fields are ready once
     * the constructor returns.
     */
    @SuppressLint("NonConstantResourceId")
    inner class MusicFolderViewHolder(view: View?) : RecyclerView.ViewHolder(view!!) {
        @BindView(R.id.img_thumb)
        lateinit var imgThumb: CircleImageView

        @BindView(R.id.tv_title)
        lateinit var tvTitle: TextView

        @BindView(R.id.btn_more)
        lateinit var btnMore: ImageButton

        init {
            ButterKnife.bind(this, view!!)
        }
    }

    /**
     * Folder row views, bound the same way as MusicFolderViewHolder.
     */
    @SuppressLint("NonConstantResourceId")
    inner class QueryFolderViewHolder(view: View?) : RecyclerView.ViewHolder(view!!) {
        @BindView(R.id.img_folder)
        lateinit var imgFolder: ImageView

        @BindView(R.id.tv_folder)
        lateinit var tvFolder: TextView

        @BindView(R.id.btn_more)
        lateinit var btnMore: ImageButton


        init {
            ButterKnife.bind(this, view!!)
        }
    }

    interface OnQueryFolderClickListener {
        fun onClick(view: View, position: Int)
        fun onClickDropDown(view: View, position: Int)
        fun onClickImageView(view: View, song: Song)
        fun onClickOptions(view: View, song: Song)
    }

    /**
     * TYPE_FOLDER's value 0 is also the value onCreateViewHolder tests and the case
     * FolderClickListener handles as a click from this adapter.
     */
    companion object {
        private const val TYPE_FOLDER = 0
        private const val TYPE_SONG = 1
    }

    /**
     * Declared last but still created during construction, because property initializers run in
     * order when the adapter is built; every folder row reads its pin state through it.
     */
    val mPinFolderDao = PinFolderDao(PinFolderHelper(context))
}
