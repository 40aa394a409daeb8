/*
 * Starts a sleep timer set to the rest of the current song and records it in preferences.
 */
package com.ak41.mp3player.ui.activity

import com.ak41.mp3player.R

/**
 * The sleep timer's "end of this song" choice: the timer runs for what is left of the current
 * song, as in PlayerActivity.
 */
class TimerCancelCallback(private val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        val service = activity.musicPlayerService!!
        // Remaining time in ms: a 240000 ms song at 60000 ms progress gives 180000 ms.
        val minuteTimer = service.getCurrent().duration.toLong() - service.getCurrentProgress()
        activity.preferenceUtils.isTimerOn = true
        // toIntExact throws ArithmeticException if the remainder exceeds the Int range.
        activity.preferenceUtils.setTimmer(Math.toIntExact(minuteTimer))
        service.startTimer(minuteTimer)
        activity.preferenceUtils.setTurnOffCurrentSong(true)
        activity.showSnackbarNoti(
            activity.getString(R.string.noti_time_off) + activity.convertMillisecondToStringTime(minuteTimer)
        )
    }
}
