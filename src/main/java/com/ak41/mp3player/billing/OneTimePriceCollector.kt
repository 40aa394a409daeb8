/*
 * Reads the one-time purchase offer from each product's details, converts its formatted price with
 * BillingDataSourceV5, and forwards the resulting string downstream.
 */
package com.ak41.mp3player.billing

import com.android.billingclient.api.ProductDetails
import kotlinx.coroutines.flow.FlowCollector

class OneTimePriceCollector(private val collector: FlowCollector<String>, private val billingDataSourceV5: BillingDataSourceV5) : FlowCollector<ProductDetails?> {
  override suspend fun emit(value: ProductDetails?) {
    val details = value?.oneTimePurchaseOfferDetails
    val price = details?.let {
      billingDataSourceV5.convertPriceVND(it.formattedPrice, it.priceCurrencyCode)
    }
    // A null product, a product without a one-time offer, or a null conversion result emits
    // nothing.
    if (price != null) {
      collector.emit(price)
    }
  }
}
