/*
 * Wraps the app's UMP ConsentInformation in one shared instance. gatherConsent first asks UMP to
 * refresh the consent state. On success, UMP decides whether to show the form, and exactly one of
 * the two callbacks then reports the outcome. canRequestAds reads the stored result at any time.
 */
package com.ak41.mp3player.gdpr

import android.app.Activity
import android.content.Context
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform

/**
 * Gathers the user's ad consent through the User Messaging Platform once per app run.
 */
class GoogleMobileAdsConsentManager private constructor(context: Context) {
    private val consentInformation: ConsentInformation =
        UserMessagingPlatform.getConsentInformation(context)

    val canRequestAds: Boolean
        get() = consentInformation.canRequestAds()

    /**
     * Updates the consent state and shows the consent form when one is required. [onEnabled] runs
     * when ads may be requested afterwards, [onDisabled] otherwise or on any error.
     */
    fun gatherConsent(activity: Activity, onEnabled: () -> Unit, onDisabled: () -> Unit) {
        val params = ConsentRequestParameters.Builder().build()
        consentInformation.requestConsentInfoUpdate(
            activity,
            params,
            {
                // canRequestAds is read after the form has closed, so it reflects the choice the
                // user just made.
                UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity) { formError ->
                    if (formError == null && canRequestAds) onEnabled() else onDisabled()
                }
            },
            { onDisabled() }
        )
    }

    companion object {
        @Volatile
        private var instance: GoogleMobileAdsConsentManager? = null

        @JvmStatic
        fun getInstance(context: Context): GoogleMobileAdsConsentManager =
            instance ?: synchronized(this) {
                // Double-checked locking on a @Volatile field builds the instance once. Keeping
                // only the application context means an Activity passed in is not held by the
                // singleton.
                instance ?: GoogleMobileAdsConsentManager(context.applicationContext).also { instance = it }
            }
    }
}
