/*
 * Switches the lock screen clock between 12-hour "hh:mm a" and 24-hour "HH:mm:ss", depending on
 * whether the first radio button is checked, and saves 12 or 24 under "clock_time_format" for
 * onCreate to restore before dismissing the dialog.
 */
package com.ak41.mp3player.ui.activity

import android.widget.RadioGroup

import com.ak41.mp3player.R

class ClockFormatCheckedListener(val activity: LockScreenPlayerActivity) : RadioGroup.OnCheckedChangeListener {

    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        if (group.checkedRadioButtonId == R.id.radioButon1) {
                activity.tvClock.setFormat24Hour(null)
                activity.tvClock.setFormat12Hour("hh:mm a")
                activity.preferenceUtils.putInt("clock_time_format", 12)
        } else {
                activity.tvClock.setFormat12Hour(null)
                activity.tvClock.setFormat24Hour("HH:mm:ss")
                activity.preferenceUtils.putInt("clock_time_format", 24)
        }
        activity.mDialogFormatTime.dismiss()
    }


}
