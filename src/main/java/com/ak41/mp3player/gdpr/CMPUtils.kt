/*
 * Decides whether ads may be shown, using the IAB TCF keys in the app's default SharedPreferences
 * (the file named after the package plus "_preferences").
 */
package com.ak41.mp3player.gdpr

import android.content.Context

/**
 * Reads the IAB TCF consent string that the consent form stores in the default preferences.
 */
class CMPUtils(context: Context) {
    private val prefs =
        context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)

    /**
     * Ads may be shown where GDPR does not apply, or when purpose 1 (store and access
     * information on a device) was consented to.
     */
    fun canShowAds(): Boolean {
        // A missing key reads as 0, so ads are allowed.
        if (prefs.getInt("IABTCF_gdprApplies", 0) != 1) return true
        val purposes = prefs.getString("IABTCF_PurposeConsents", "") ?: ""
        // There is one character per purpose, purpose 1 first: "1010" allows ads, while an empty
        // or missing value does not.
        return purposes.isNotEmpty() && purposes[0] == '1'
    }
}
