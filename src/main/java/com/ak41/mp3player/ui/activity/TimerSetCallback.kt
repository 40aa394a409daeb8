/*
 * Starts the service's sleep timer with a chosen length and reports it in a snackbar.
 */
package com.ak41.mp3player.ui.activity

import com.ak41.mp3player.R

/** The sleep timer's chosen time (ms): the service stops playback when it runs out. */
class TimerSetCallback(private val activity: MainActivity) : (Int) -> Unit {
    override fun invoke(minuteTimer: Int) {
        // !! throws NullPointerException if the player service is not bound yet.
        activity.musicPlayerService!!.startTimer(minuteTimer.toLong())
        activity.showSnackbarNoti(
            activity.getString(R.string.noti_time_off) +
                    activity.convertMillisecondToStringTime(minuteTimer.toLong())
        )
    }
}
