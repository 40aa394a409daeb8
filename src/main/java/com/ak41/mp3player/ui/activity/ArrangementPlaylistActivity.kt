/*
 * Shows the saved playlists (Favorite rows loaded through FavoriteDao) in a list the user can
 * reorder by dragging, then writes the new order back to the database. onCreate copies the rows
 * into the adapter's listPlaylist, and ArrangementTouchListener reorders that same list and sets
 * isSave on each move. The save button turns the on-screen order into stored indexes, posts a
 * sticky CreatePlaylist event and closes the screen. While isSave is true, onBackPressed asks in a
 * dialog whether to save before leaving.
 */
package com.ak41.mp3player.ui.activity

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.app.Dialog
import android.content.ContentValues
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import com.ak41.mp3player.R
import com.ak41.mp3player.adapter.ArrangementPlaylistAdapter
import com.ak41.mp3player.base.BaseActivity2
import com.ak41.mp3player.bus.CreatePlaylist
import com.ak41.mp3player.data.model.Favorite
import com.ak41.mp3player.database.FavoriteDao
import com.ak41.mp3player.database.FavoriteSqliteHelper
import com.ak41.mp3player.listener.TouchHelperCallback
import kotlinx.android.synthetic.main.activity_arrangement_playlist.*
import kotlinx.android.synthetic.main.dialog_out_screen.view.*
import org.greenrobot.eventbus.EventBus

class ArrangementPlaylistActivity : BaseActivity2() {
    /**
     * Its listPlaylist is the working order: the touch listener reorders it and the save button
     * writes it out.
     */
    var mEditAdapter: ArrangementPlaylistAdapter? = ArrangementPlaylistAdapter();
    lateinit var favoriteDao: FavoriteDao
    private var listPlaylistt = java.util.ArrayList<Favorite>()
    /**
     * Set by ArrangementTouchListener after any move and cleared on save, so the leave dialog only
     * appears with unsaved moves.
     */
    var isSave = false


    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features have to be requested before setContentView, so all window setup comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        val lp = window.attributes
        // Display cutout modes only exist from API 28.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            lp.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_arrangement_playlist)

        val favoriteSqliteHelper = FavoriteSqliteHelper(this)
        favoriteDao = FavoriteDao(this@ArrangementPlaylistActivity, favoriteSqliteHelper)

        listPlaylistt = favoriteDao.getAllFavorite() as ArrayList<Favorite>
        mEditAdapter!!.listPlaylist.clear()
        // addAll copies the elements, so later drags reorder the adapter's list and leave
        // listPlaylistt untouched.
        mEditAdapter!!.listPlaylist.addAll(listPlaylistt)
        mEditAdapter!!.notifyDataSetChanged()

        rcvArrangement.layoutManager = LinearLayoutManager(this)
        rcvArrangement.adapter = mEditAdapter

        // Drag events go through ArrangementTouchListener, which edits this activity's adapter
        // list and state.
        val touchHelperCallback = TouchHelperCallback(ArrangementTouchListener(this))
        val touchHelper = ItemTouchHelper(touchHelperCallback)
        touchHelper.attachToRecyclerView(rcvArrangement)

        mEditAdapter?.apply {
            itemTouchHelper = touchHelper
        }

        btn_save.isSelected = true


        img_back_playlist.setOnClickListener {
            onBackPressed()
        }

        btn_save.setOnClickListener {
            // The rows' order on screen becomes their FAVORITE_INDEX, which getAllFavorite sorts
            // by, and the playlist tab rebuilds its list from the database.
            favoriteDao.sqLiteDatabase = favoriteDao.database.writableDatabase
            // Positions count from zero: dragging C to the top of [A, B, C] gives [C, A, B],
            // stored as C=0, A=1, B=2.
            mEditAdapter!!.listPlaylist.forEachIndexed { index, favorite ->
                val values = ContentValues()
                values.put("FAVORITE_INDEX", index)
                favoriteDao.sqLiteDatabase.update("FAVORITE_TABLE", values, "ID = ?", arrayOf(favorite.id.toString()))
            }
            isSave = false
            // Because the event is sticky, a subscriber that registers after this activity
            // finishes still receives it.
            EventBus.getDefault().postSticky(CreatePlaylist())
            finish()
        }
    }

    override fun onBackPressed() {
        if (isSave) {
            val content = getString(R.string.content_dialog_save_playlist_arrangement)
            val save = getString(R.string.save)
            val cancel = getString(R.string.cancel)
            // Reuses the save button's handler, so saving from the dialog also posts the event and
            // finishes.
            val onSave: () -> Unit = {
                btn_save.performClick()
            }
            // Calls the superclass directly so the isSave check is skipped and the dialog does not
            // open again.
            val onCancel: () -> Unit = {
                super.onBackPressed()
            }

            val dialog = Dialog(this, R.style.Theme_AppCompat_DayNight_Dialog_Alert)
            val view = LayoutInflater.from(this).inflate(R.layout.dialog_out_screen, null)
            // Pop-in scale animation for the dialog content
            val animator = ObjectAnimator.ofPropertyValuesHolder(
                view.dialogContent,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 0.5f, 1.0f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.5f, 1.0f)
            )
            animator.interpolator = LinearOutSlowInInterpolator()
            animator.duration = 250L
            animator.start()
            view.tvContent.text = content
            view.tvSave.text = save
            view.tvCancel.text = cancel
            view.tvCancel.setOnClickListener {
                dialog.dismiss()
                onCancel()
            }
            view.tvSave.setOnClickListener {
                dialog.dismiss()
                onSave()
            }
            // Tapping outside the content only closes the dialog, and the user stays on this
            // screen.
            view.layoutRoot.setOnClickListener {
                dialog.dismiss()
            }
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setCancelable(true)
            dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
            dialog.setContentView(view)
            dialog.show()
        } else {
            super.onBackPressed()
        }
    }


}
