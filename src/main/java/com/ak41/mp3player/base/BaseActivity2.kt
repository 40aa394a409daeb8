/*
 * Base activity that sets up the app's window look. attachBaseContext runs first and may wrap the
 * context depending on the "use_english" preference. onCreate applies a fixed theme and a
 * transparent status bar. Every onResume re-reads baseConfig, picks the window background and
 * navigation bar color, and reapplies them so changes made elsewhere show on return.
 */
package com.ak41.mp3player.base

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.ak41.mp3player.R
import com.simplemobiletools.commons.extensions.baseConfig
import com.simplemobiletools.commons.helpers.DARK_GREY
import com.simplemobiletools.commons.helpers.MyContextWrapper
import java.io.File
import com.simplemobiletools.commons.extensions.getContrastColor

abstract class BaseActivity2 : AppCompatActivity() {
    override fun attachBaseContext(newBase: Context) {
        // The preference defaults to false, so the context is wrapped only when it was explicitly
        // set.
        if (newBase.baseConfig.prefs.getBoolean("use_english", false)) {
            super.attachBaseContext(MyContextWrapper(newBase).wrap(newBase))
        } else {
            super.attachBaseContext(newBase)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // This must come before super.onCreate so that views inflated afterwards use this theme.
        setTheme(R.style.AppTheme_Background1)
        // 0x00000000 is fully transparent ARGB.
        window.statusBarColor = 0x00000000
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        // not_use_theme_in_app works as a sentinel. With it, the stored image file is used if a
        // path is set, otherwise bg1. Any other value is used directly as a drawable resource id.
        if (baseConfig.backgroundInApp == baseConfig.not_use_theme_in_app) {
            if (baseConfig.backgroundImageLibrary.isNotEmpty()) {
                try {
                    val imageUri = Uri.fromFile(
                        File(
                            baseConfig.backgroundImageLibrary
                        )
                    )
                    val bitmap2 = Drawable.createFromStream(
                        contentResolver.openInputStream(imageUri),
                        imageUri.toString()
                    )
                    // If the file cannot be opened, the exception is printed and the previous
                    // background stays.
                    window.decorView.background = bitmap2
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                window.decorView.setBackgroundResource(R.drawable.bg1)
            }
        } else {
            window.decorView.setBackgroundResource(baseConfig.backgroundInApp)
        }


        // The status bar is transparent in both branches. Only the source of the navigation bar
        // color differs.
        if (baseConfig.backgroundInApp == baseConfig.not_use_theme_in_app) {
            updateNavigationBarColor(baseConfig.navigationBarColor)
            window.statusBarColor = 0x00000000
        } else {
            window.statusBarColor = 0x00000000
            updateNavigationBarColor(resources.getColor(R.color.hint_black))
        }

        super.onResume()
    }

    /**
     * When the stored navigationBarColor is -1, nothing changes, even for the hint_black color
     * passed from onResume. All exceptions are swallowed.
     */
    fun updateNavigationBarColor(color: Int) {
        if (baseConfig.navigationBarColor != -1) {
            try {
                // -2 stands for the default color, shown as white
                val navColor = if (color == -2) -1 else color
                window.navigationBarColor = navColor
                val baseColor = DARK_GREY
                // The light-navigation-bar flag is set when the contrast color of the input equals
                // DARK_GREY, so the icons turn dark. It is cleared otherwise. Clearing works by
                // OR-ing the bit in and then subtracting it, which removes the bit whether or not
                // it was set before.
                if (Build.VERSION.SDK_INT >= 26) {
                    if (color.getContrastColor() == baseColor) {
                        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                    } else {
                        window.decorView.systemUiVisibility = (window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR) - View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                    }
                }
            } catch (ignored: Exception) {
            }
        }
    }
}
