/*
 * Decides for one purchase whether to consume it or acknowledge it, reading and updating the
 * caller's shared isConsumable flag. Consumed purchases are reported on newPurchaseFlow straight
 * away. Otherwise the purchase is acknowledged through the suspending billing call, and each of
 * its products is marked acknowledged only if that call returns OK.
 */
package com.ak41.mp3player.billing

import android.util.Log

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.acknowledgePurchase

import kotlin.jvm.internal.Ref

/**
 * Consumes a purchase made only of auto-consume products, otherwise acknowledges it
 * and marks its products as purchased and acknowledged. Already acknowledged
 * non-consumable purchases are left as they are.
 */
internal suspend fun BillingDataSourceV5.processPurchase(purchase: Purchase,
                                                         isConsumable: Ref.BooleanRef) {
    // The flag's starting value counts too: if the caller passes true, the first product that is
    // not auto-consume logs the mixture error and forces acknowledgement.
    for (product in purchase.products) {
        if (knownAutoConsumeProducts.contains(product)) {
            isConsumable.element = true
        } else if (isConsumable.element) {
            Log.e("BillingLog", "processPurchaseList: Purchase cannot contain a mixture of consumable" +
                "and non-consumable items: ${purchase.products}")
            isConsumable.element = false
            break
        }
    }

    // Consumed purchases return here without any product state being set.
    if (isConsumable.element) {
        consumePurchase(purchase)
        newPurchaseFlow.tryEmit(purchase.products)
        return
    }

    // An already acknowledged purchase returns without emitting on newPurchaseFlow.
    if (purchase.isAcknowledged) {
        return
    }

    val billingResult = billingClient.acknowledgePurchase(
        AcknowledgePurchaseParams.newBuilder()
            .setPurchaseToken(purchase.purchaseToken)
            .build()
    )
    if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
        Log.e("BillingLog", "processPurchaseList: Error acknowledging purchase: ${purchase.products}")
    } else {
        for (productId in purchase.products) {
            setProductState(
                productId,
                BillingDataSourceV5.ProductState.PRODUCT_STATE_PURCHASED_AND_ACKNOWLEDGED
            )
        }
    }
    // Reached whether acknowledgement succeeded or failed.
    newPurchaseFlow.tryEmit(purchase.products)
}
