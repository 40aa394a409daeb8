/*
 * Exposes a product-details flow as a flow of subscription display triples. The source is
 * collected again for each collector through SubscriptionPriceCollector, which can drop values.
 */
package com.ak41.mp3player.billing

import com.android.billingclient.api.ProductDetails
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SubscriptionPriceFlow(private val source: Flow<ProductDetails?>, private val billingDataSourceV5: BillingDataSourceV5) : Flow<Triple<String, String, String>> {
  override suspend fun collect(collector: FlowCollector<Triple<String, String, String>>) {
    source.collect(SubscriptionPriceCollector(collector, billingDataSourceV5))
  }
}
