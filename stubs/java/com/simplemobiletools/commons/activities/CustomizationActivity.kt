// Stand-in for Simple Mobile Tools commons (com.simplemobiletools.commons.activities.CustomizationActivity):
// the colour themes it offers and the one picked; picking one stores its text and background
// colours in BaseConfig. Only the members the app reaches are here.
package com.simplemobiletools.commons.activities

import android.graphics.Color
import androidx.appcompat.app.AppCompatActivity
import com.ak41.mp3player.R
import com.simplemobiletools.commons.extensions.baseConfig
import com.simplemobiletools.commons.helpers.DARK_GREY
import com.simplemobiletools.commons.models.MyTheme

open class CustomizationActivity : AppCompatActivity() {
    val predefinedThemes = linkedMapOf(
        THEME_LIGHT to MyTheme(R.string.libs_theme_light, DARK_GREY, Color.WHITE),
        THEME_DARK to MyTheme(R.string.libs_theme_dark, Color.WHITE, DARK_GREY)
    )

    val curSelectedThemeId: Int
        get() = predefinedThemes.entries.firstOrNull {
            it.value.textColor == baseConfig.textColor && it.value.backgroundColor == baseConfig.backgroundColor
        }?.key ?: THEME_CUSTOM

    fun updateColorTheme(themeId: Int) {
        val theme = predefinedThemes[themeId] ?: return
        baseConfig.textColor = theme.textColor
        baseConfig.backgroundColor = theme.backgroundColor
    }

    companion object {
        const val THEME_LIGHT = 0
        const val THEME_DARK = 1
        const val THEME_CUSTOM = 5
    }
}
