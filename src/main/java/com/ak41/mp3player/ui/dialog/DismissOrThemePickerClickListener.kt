/*
 * On tap, either dismisses a dialog when classId is 0, or, for any other classId, opens a
 * radio-button theme picker over a CustomizationActivity.
 */
package com.ak41.mp3player.ui.dialog

import android.app.Dialog
import android.view.View
import com.simplemobiletools.commons.activities.CustomizationActivity
import com.simplemobiletools.commons.activities.`CustomizationActivity$themePickerClicked$1`
import com.simplemobiletools.commons.dialogs.RadioGroupDialog
import com.simplemobiletools.commons.models.RadioItem

class DismissOrThemePickerClickListener(private val target: Any, private val classId: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (classId) {
            0 -> (target as Dialog).dismiss()
            else -> {target as CustomizationActivity
                val items = ArrayList<RadioItem>()
                // Each predefined theme becomes a radio item whose id is its map key and whose
                // label is its name string. The current theme id is preselected, and the
                // activity's picker callback receives the choice.
                for ((key, value) in target.predefinedThemes) {
                    items.add(RadioItem(key.toInt(), target.getString(value.nameId)))
                }

                val currentThemeId = target.curSelectedThemeId
                RadioGroupDialog(target, items, currentThemeId, callback = `CustomizationActivity$themePickerClicked$1`(target) as ((Any))->Unit)
            }
        }
    }
}
