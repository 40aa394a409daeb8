/*
 * Shows a short toast, using the data source's application context, that asks the user to update
 * the Play Store app; the coroutine scope is never used.
 */
package com.ak41.mp3player.billing

import android.widget.Toast

import com.ak41.mp3player.R

import kotlinx.coroutines.CoroutineScope

class OnProductDetailsResponseToast(
    private val billingDataSource: BillingDataSourceV5
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {

        Toast.makeText(
            billingDataSource.application,
            R.string.text_please_update_playstore_app,
            Toast.LENGTH_SHORT
        ).show()
    }
}
