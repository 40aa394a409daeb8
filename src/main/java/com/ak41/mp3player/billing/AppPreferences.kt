/*
 * Wraps a private SharedPreferences file named billing_preferences and stores the purchases string
 * under user_purchases_inapp.
 */
package com.ak41.mp3player.billing

import android.app.Application
import android.content.Context

/**
 * Billing's own preferences: the in-app purchases the store last reported, cleared ("") when a
 * purchase is processed again.
 */
class AppPreferences(application: Application) {
    private val prefs = application.getSharedPreferences("billing_preferences", Context.MODE_PRIVATE)

    fun setUserPurchasesInapp(purchases: String) {
        // apply writes in the background; the new value can be read at once from the same
        // preferences.
        prefs.edit().putString("user_purchases_inapp", purchases).apply()
    }
}
