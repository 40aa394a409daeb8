// Stand-in for Simple Mobile Tools commons (com.simplemobiletools.commons.dialogs.RadioGroupDialog):
// shows the items as a single-choice list with checkedItemId marked; a pick closes the dialog and
// hands the item's value to the callback.
package com.simplemobiletools.commons.dialogs

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.simplemobiletools.commons.models.RadioItem

class RadioGroupDialog(
    val activity: Activity,
    val items: ArrayList<RadioItem>,
    val checkedItemId: Int = -1,
    val callback: (newValue: Any) -> Unit
) {
    val dialog: AlertDialog = AlertDialog.Builder(activity)
        .setSingleChoiceItems(
            items.map { it.title }.toTypedArray(),
            items.indexOfFirst { it.id == checkedItemId }
        ) { dialog, which ->
            dialog.dismiss()
            callback(items[which].value)
        }
        .create()

    init {
        dialog.show()
    }
}
