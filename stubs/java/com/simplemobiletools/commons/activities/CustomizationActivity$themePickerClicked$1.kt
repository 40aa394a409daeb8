// Stand-in for Simple Mobile Tools commons: the theme picker's callback inside
// CustomizationActivity.themePickerClicked (compiled as CustomizationActivity$themePickerClicked$1),
// which applies the theme id that the RadioGroupDialog hands back.
package com.simplemobiletools.commons.activities

class `CustomizationActivity$themePickerClicked$1`(private val activity: CustomizationActivity) : (Any) -> Unit {
    override fun invoke(themeId: Any) {
        activity.updateColorTheme(themeId as Int)
    }
}
