/*
 * Holds the language codes offered in settings, and applies a language and font scale to a
 * context's resources. It copies the current configuration, changes its locale and fontScale, and
 * writes it back.
 */
package com.ak41.mp3player.utils

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import java.util.Locale

/**
 * The app's languages and how a chosen language and text scale are put in force.
 */
object LanguageUtils {

    /**
     * The languages offered in settings, after the "system default" entry.
     */
    @JvmField
    val mLanguageCodeList: List<String> = listOf(
        "en", "ar", "de", "es", "fa", "fr", "hi", "in", "it", "ja",
        "ko", "nl", "pl", "pt", "ru", "th", "tr", "uk", "vi", "zh"
    )

    /**
     * Sets the locale and font scale of the context's resources. An empty or missing code keeps
     * the system language.
     */
    @Suppress("DEPRECATION")
    fun changeAppConfig(context: Context, languageCode: String?, fontSize: Float) {
        val resources = context.resources
        // A copy is changed, so the live configuration is left alone until updateConfiguration
        // replaces it.
        val config = Configuration(resources.configuration)
        val locale = if (languageCode.isNullOrEmpty()) {
            // Takes the system's first locale, not the app's current one, so clearing the choice
            // undoes an earlier override.
            Resources.getSystem().configuration.locales[0]
        } else {
            // Language only, with no region: "pt" gives Portuguese with no country set.
            Locale(languageCode)
        }
        config.setLocale(locale)
        // Replaces the scale outright: 1.0 is normal size, 1.15 is text 15% larger.
        config.fontScale = fontSize
        // Only this context's Resources change. Views already inflated keep their text until they
        // are created again.
        resources.updateConfiguration(config, resources.displayMetrics)
    }
}
