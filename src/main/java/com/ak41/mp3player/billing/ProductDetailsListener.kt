/*
 * Adapts the billing library's product-details callback to BillingDataSourceV5, passing the result
 * and the product list on unchanged so that class handles success and failure alike.
 */
package com.ak41.mp3player.billing

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener

class ProductDetailsListener(private val billingDataSourceV5: BillingDataSourceV5) : ProductDetailsResponseListener {
  override fun onProductDetailsResponse(result: BillingResult, details: MutableList<ProductDetails>) {
    billingDataSourceV5.onProductDetailsResponse(result, details)
  }
}
