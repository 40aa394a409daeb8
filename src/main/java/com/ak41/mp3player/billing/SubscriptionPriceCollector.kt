/*
 * Builds display strings for a subscription product from its offer list and forwards them
 * downstream, choosing between a trial layout and a plain layout.
 */
package com.ak41.mp3player.billing

import com.android.billingclient.api.ProductDetails
import kotlinx.coroutines.flow.FlowCollector

// Emits (free trial period, price per billing period, price) for each subscription product
class SubscriptionPriceCollector(private val collector: FlowCollector<Triple<String, String, String>>, private val billingDataSourceV5: BillingDataSourceV5) : FlowCollector<ProductDetails?> {
  override suspend fun emit(value: ProductDetails?) {
    val details = value?.subscriptionOfferDetails
    var triple: Triple<String, String, String>? = null
    if (details != null) {
      // A zero-priced pricing phase marks a free trial offer
      val isFreeTrial = details.any {
        it.pricingPhases.pricingPhaseList.any { pricingPhase ->
          pricingPhase.priceAmountMicros == 0L
        }
      }

      triple = if (isFreeTrial) {
        // The trial is read from the first phase of the first offer, and its converted billing
        // period fills the first slot.
        val freeTrial = details.getOrNull(0)?.pricingPhases?.pricingPhaseList?.getOrNull(0)
        freeTrial?.let { trial ->
          val s = billingDataSourceV5.convertBillingPeriod(trial.billingPeriod)
          // The paid price comes from the first phase of the second offer, so a product with fewer
          // than two offers emits nothing. For example, a trial period of P1W followed by a paid
          // phase with period P1M gives (converted P1W, "price / converted P1M", price).
          val phase = details.getOrNull(1)?.pricingPhases?.pricingPhaseList?.getOrNull(0)
          phase?.let {
            val localPrice = billingDataSourceV5.convertPriceVND(it.formattedPrice, it.priceCurrencyCode)
            val localBillingPeriod = billingDataSourceV5.convertBillingPeriod(it.billingPeriod)
            Triple(s, "$localPrice / $localBillingPeriod", localPrice)
          }
        }
      } else {
        // Without a free phase, the first phase of the first offer supplies the price, and the
        // trial slot is an empty string.
        val offerDetail = details.getOrNull(0)?.pricingPhases?.pricingPhaseList?.getOrNull(0)
        offerDetail?.let {
          val localPrice = billingDataSourceV5.convertPriceVND(it.formattedPrice, it.priceCurrencyCode)
          Triple("", "$localPrice / ${billingDataSourceV5.convertBillingPeriod(it.billingPeriod)}", localPrice)
        }
      }
    }
    // A null product, missing offers or missing phases leave triple null, so that value is
    // skipped.
    if (triple != null) {
      collector.emit(triple)
    }
  }
}
