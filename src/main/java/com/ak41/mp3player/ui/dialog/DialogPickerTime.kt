/*
 * Builds a centred, borderless dialog around a minute picker and three controls, and reports the
 * choice through the two callbacks given to showDialog. Only the timer button writes preferences,
 * and it writes them before calling back, so the callback can read the stored settings. Every
 * showDialog call makes a new Dialog in mDialog.
 */
package com.ak41.mp3player.ui.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Rect
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.NumberPicker
import com.ak41.mp3player.R
import com.ak41.mp3player.utils.PreferenceUtils

/**
 * The sleep-timer picker. The user picks a number of minutes, or (while a song plays) the end of
 * the current song. The minutes go to callbackTimer in milliseconds, after the timer settings are
 * stored; the end-of-song choice goes to callbackEndSong, which stores its own.
 */
class DialogPickerTime(var context: Context, var isPlaying: Boolean) {
    /**
     * Set only by showDialog; reading it before the first call throws.
     */
    lateinit var mDialog: Dialog

    fun showDialog(callbackTimer: (Int) -> Unit, callbackEndSong: () -> Unit) {
        mDialog = Dialog(context)
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        mDialog.setContentView(R.layout.dialog_picker_time)
        val window = mDialog.window!!
        window.attributes = window.attributes.apply { gravity = Gravity.CENTER }
        window.attributes?.windowAnimations = R.style.DialogAnimation
        window.setBackgroundDrawableResource(android.R.color.transparent)
        val rect = Rect()
        window.decorView.getWindowVisibleDisplayFrame(rect)
        // Width is 90 percent of the visible frame, so a frame 1080 px wide gives 972 px. The
        // height follows the content.
        window.setLayout((0.9f * rect.width().toFloat()).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)

        val picker = mDialog.findViewById<NumberPicker>(R.id.pickerMinute)
        // Range is 1 to 180 minutes, starting at 30.
        picker.minValue = 1
        picker.maxValue = 180
        picker.value = 30

        mDialog.findViewById<Button>(R.id.btnSetTime).setOnClickListener {
            // Minutes to milliseconds: 30 gives 1,800,000 and the maximum of 180 gives 10,800,000,
            // well inside Int.
            val timer = picker.value * 60 * 1000
            val preferenceUtils = PreferenceUtils.getInstance(context)
            preferenceUtils.setTimerOn(true)
            preferenceUtils.setTimmer(timer)
            // Clears the end-of-song mode so only the timed mode stays on.
            preferenceUtils.setTurnOffCurrentSong(false)
            callbackTimer(timer)
            mDialog.dismiss()
        }
        val btnEndSong = mDialog.findViewById<Button>(R.id.btnEndOfSong)
        // The end of the current song is offered only while a song plays.
        btnEndSong.visibility = if (isPlaying) View.VISIBLE else View.GONE
        btnEndSong.setOnClickListener {
            callbackEndSong()
            mDialog.dismiss()
        }
        // Closing writes nothing and calls neither callback.
        mDialog.findViewById<ImageView>(R.id.imClosePickerTime).setOnClickListener {
            mDialog.dismiss()
        }
        mDialog.show()
    }
}
