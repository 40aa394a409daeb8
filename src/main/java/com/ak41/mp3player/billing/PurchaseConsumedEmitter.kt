/*
 * A suspend block taking a CoroutineScope that, when invoked, emits the purchase's product IDs
 * into the data source's purchaseConsumedFlow.
 */
package com.ak41.mp3player.billing

import com.android.billingclient.api.Purchase
import kotlinx.coroutines.CoroutineScope

class PurchaseConsumedEmitter(private val billingDataSourceV5: BillingDataSourceV5, private val purchase: Purchase) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    billingDataSourceV5.purchaseConsumedFlow.emit(purchase.products)
  }
}
