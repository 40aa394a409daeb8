/*
 * Exposes a product-details flow as a flow of converted one-time price strings, collecting the
 * source again for each collector.
 */
package com.ak41.mp3player.billing

import com.android.billingclient.api.ProductDetails
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class OneTimePriceFlow(private val source: Flow<ProductDetails?>, private val billingDataSourceV5: BillingDataSourceV5) : Flow<String> {
  override suspend fun collect(collector: FlowCollector<String>) {
    // Values that yield no price are dropped, so collectors may receive fewer items than the
    // source emits.
    source.collect(OneTimePriceCollector(collector, billingDataSourceV5))
  }
}
