/*
 * Shows a centered dialog that displays the service's timeEnd value, formatted by
 * AppUtils.convertDuration and refreshed every 100 ms. showDialog builds a new Dialog on each
 * call, sizes it, starts a CountDownTimer that rewrites the text and wires three buttons. The
 * reset and stop buttons run the caller's callback and then dismiss. Every dismissal goes through
 * the dismiss listener, which cancels the timer.
 */
package com.ak41.mp3player.ui.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Rect
import android.os.CountDownTimer
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.ak41.mp3player.R
import com.ak41.mp3player.service.MusicPlayerService
import com.ak41.mp3player.utils.AppUtils

/**
 * context must be non-null when showDialog runs, because it is asserted with !!.
 */
class DialogResetTime(var context: Context?, var musicPlayerService: MusicPlayerService) {
    /**
     * Assigned by each showDialog call, so reading it before the first call throws.
     */
    lateinit var mDialog: Dialog
    var countDownTimer: CountDownTimer? = null

    fun showDialog(callbackReset: () -> Unit, callbackStop: () -> Unit) {
        mDialog = Dialog(context!!)
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        mDialog.setContentView(R.layout.dialog_reset_time)
        val window = mDialog.window
        val windowLayoutParams = window!!.attributes
        windowLayoutParams.gravity = Gravity.CENTER
        // Clears only the blur-behind bit by ANDing with its inverted mask, so the other window
        // flags are kept.
        windowLayoutParams.flags =
            windowLayoutParams.flags and WindowManager.LayoutParams.FLAG_BLUR_BEHIND.inv()
        window.attributes = windowLayoutParams
        mDialog.window?.attributes?.windowAnimations = R.style.DialogAnimation
        mDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        val rect = Rect()
        val view = window.decorView
        view.getWindowVisibleDisplayFrame(rect)
        // Width is 90% of the visible frame, so a 1080 px frame gives 972 px.
        window.setLayout(
            (0.9f * rect.width().toFloat()).toInt(),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Cancels a timer left by an earlier call so that two timers never write the text.
        countDownTimer?.cancel()
        // The timer lasts timeEnd milliseconds, and a null timeEnd throws here. Each tick ignores
        // millisUntilFinished and rereads timeEnd, so the text follows changes made in the
        // service.
        countDownTimer = object :
            CountDownTimer(musicPlayerService.timeEnd!!, 100L) {
            override fun onTick(millisUntilFinished: Long) {
                val timeEnd = musicPlayerService.timeEnd
                val mTime = AppUtils.convertDuration(timeEnd!!)
                val txt = mDialog.findViewById(R.id.tvTimeEnd) as TextView
                txt.text = mTime
            }

            // On finish the text keeps its last value.
            override fun onFinish() {

            }
        }.start()
        // The callback runs before dismiss, so it happens before the timer is cancelled.
        mDialog.findViewById<Button>(R.id.btnResetTime).setOnClickListener {
            callbackReset()
            mDialog.dismiss()
        }

        mDialog.findViewById<Button>(R.id.btnStopTime).setOnClickListener {
            callbackStop()
            mDialog.dismiss()
        }

        mDialog.findViewById<ImageView>(R.id.imCloseResetTime).setOnClickListener {
            mDialog.dismiss()
        }
        // Runs for the buttons, the close icon and any other dismissal, so the timer never
        // outlives the dialog.
        mDialog.setOnDismissListener {
            countDownTimer?.cancel()
        }
        mDialog.show()
    }
}
