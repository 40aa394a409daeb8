/*
 * Flips a stored boolean preference when its settings row is tapped, and shows the new value on
 * the row's switch.
 */
package com.ak41.mp3player.ui.dialog

import android.view.View
import androidx.appcompat.widget.SwitchCompat
import com.ak41.mp3player.R
import com.ak41.mp3player.ui.activity.setting.SettingActivity
import com.ak41.mp3player.utils.PreferenceUtils

/**
 * classId 1: the settings row "resume after a call" (target a SettingActivity) turns the
 * `incoming` setting over, which the service reads when it regains audio focus.
 */
class DialogPickerTimeClickListener(private val target: Any, private val classId: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        // Any classId other than 1 does nothing.
        when (classId) {
            1 /*SettingActivity*/ -> {
                val activity = target as SettingActivity
                // An unset value reads as true, so the first tap turns it off. The switch is set
                // before the value is stored.
                val incoming = !PreferenceUtils.getInstance(activity).getBooleanDefaultTrue("incoming")
                activity.findViewById<SwitchCompat>(R.id.switchIncomming).isChecked = incoming
                PreferenceUtils.getInstance(activity).putBoolean("incoming", incoming)
            }
        }
    }
}
