/*
 * Launches a Play billing purchase screen from a coroutine. It checks the builder's product list
 * and assembles BillingFlowParams, then runs the client's readiness and feature checks. It packs
 * the request into a Bundle and hands a task to billingClient.zzS. The resulting Future is awaited
 * for a response Bundle, whose BUY_INTENT is forwarded to ProxyBillingActivity. The checked
 * failure branches report through billingClient.zzf.zza and billingClient.zzP and leave the block
 * early with a BillingResult instead of throwing. The final result decides whether
 * billingDataSource.billingFlowInProcess is set.
 */
package com.ak41.mp3player.billing

import android.app.Activity
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import android.util.Log

import androidx.media.R

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientImpl
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProxyBillingActivity
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.zzat
import com.android.billingclient.api.zzs
import com.android.billingclient.api.zzt
import com.google.android.gms.internal.play_billing.zzaa
import com.google.android.gms.internal.play_billing.zzb
import com.google.android.gms.internal.play_billing.zzu

import java.util.Arrays
import java.util.Objects
import java.util.concurrent.CancellationException
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

import kotlinx.coroutines.CoroutineScope

/**
 * Implemented as a suspend function type, so an instance can be passed wherever a suspend
 * (CoroutineScope) -> Unit block is expected; the scope argument is never read.
 */
class LaunchBillingFlowContinuation(
    private val activity: Activity?,
    private val billingDataSource: BillingDataSourceV5,
    private val billingFlowParamsBuilder: BillingFlowParams.Builder
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // With a null activity the call does nothing at all: no check runs and
        // billingFlowInProcess keeps its value.
        activity?.let { activity ->
            val billingClient: BillingClientImpl = billingDataSource.billingClient
            val builder = billingFlowParamsBuilder

            // Validate the product details of the builder and assemble the flow params
            val hasProductDetails = builder.zzc != null && !builder.zzc.isEmpty()
            // A null or empty product list is rejected before any element is read, so zzc[0] below
            // always has an element to return.
            if (!hasProductDetails) {
                throw IllegalArgumentException("Details of the products must be provided.")
            }
            val firstParams = builder.zzc[0] as BillingFlowParams.ProductDetailsParams
            // Every entry must be non-null and share the first entry's zza.zzd, except entries
            // whose zzd is "play_pass_subs". For example, types [A, B] throw, while [A,
            // "play_pass_subs"] pass.
            for (index in 0 until builder.zzc.size) {
                val params = builder.zzc[index] as BillingFlowParams.ProductDetailsParams?
                    ?: throw IllegalArgumentException("ProductDetailsParams cannot be null.")
                if (index != 0 && params.zza.zzd != firstParams.zza.zzd && params.zza.zzd != "play_pass_subs") {
                    throw IllegalArgumentException("All products should have same ProductType.")
                }
            }
            val packageName = firstParams.zza.zza()
            // The package-name match is skipped whenever either the first entry or the current
            // entry is "play_pass_subs".
            for (element in builder.zzc) {
                val params = element as BillingFlowParams.ProductDetailsParams
                if (firstParams.zza.zzd != "play_pass_subs" && params.zza.zzd != "play_pass_subs"
                    && packageName != params.zza.zza()
                ) {
                    throw IllegalArgumentException("All products must have the same package name.")
                }
            }
            val billingFlowParams = BillingFlowParams()
            // zza is true only when the first product's zza() string is non-empty; it later
            // decides hasExtraParams.
            billingFlowParams.zza = hasProductDetails
                    && !(builder.zzc[0] as BillingFlowParams.ProductDetailsParams).zza.zza().isEmpty()
            billingFlowParams.zzb = null
            billingFlowParams.zzc = null
            val subscriptionUpdateParamsBuilder = builder.zzf
            // Throws NullPointerException when the builder carries no update-params builder.
            Objects.requireNonNull(subscriptionUpdateParamsBuilder)
            // Both flags are computed from null inputs, so each is false. With them false, the
            // next check lets the flow continue only when the update builder's zzc is true.
            val hasOldPurchase = !(TextUtils.isEmpty(null) && TextUtils.isEmpty(null))
            val hasExternalTransactionId = !TextUtils.isEmpty(null)
            if (hasOldPurchase && hasExternalTransactionId) {
                throw IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.")
            }
            if (!subscriptionUpdateParamsBuilder.zzc && !hasOldPurchase && !hasExternalTransactionId) {
                throw IllegalArgumentException("Old SKU purchase information(token/id) or original external transaction id must be provided.")
            }
            // All update params are null or zero, so prorationMode, oldSkuPurchaseToken and
            // originalExternalTransactionId are left out of the bundle later.
            val subscriptionUpdateParams = BillingFlowParams.SubscriptionUpdateParams()
            subscriptionUpdateParams.zza = null
            subscriptionUpdateParams.zzc = 0
            subscriptionUpdateParams.zzd = 0
            subscriptionUpdateParams.zzb = null
            billingFlowParams.zzd = subscriptionUpdateParams
            // zzf starts as an empty list, so skuDetailsList below is empty and the bundle is
            // built from the product details instead.
            billingFlowParams.zzf = ArrayList()
            billingFlowParams.zzg = false
            val productDetailsParamsList = builder.zzc
            // zze holds the product list passed through zzu.zzj. The zzaa.zza fallback is not
            // reached here, because a null or empty list has already thrown.
            billingFlowParams.zze = if (productDetailsParamsList != null) {
                zzu.zzj(productDetailsParamsList)
            } else {
                zzaa.zza
            }

            // The labelled run block yields one BillingResult. Each early exit uses return@l1, so
            // the outcome check after the block runs for those exits too.
            val billingResultObject: BillingResult = run l1@{
                // A client that is not ready fails before any parameter is read.
                if (!billingClient.isReady) {
                    val errorginResult = zzat.zzm
                    // Each failure branch reports the result through zzf.zza, wrapped by R.id.zza,
                    // and passes it to zzP before returning it.
                    billingClient.zzf.zza(R.id.zza(2, 2, errorginResult))
                    billingClient.zzP(errorginResult)
                    return@l1 errorginResult
                }
                val skuDetailsList = ArrayList<Any?>()
                skuDetailsList.addAll(billingFlowParams.zzf)
                val productDetailsParams = billingFlowParams.zze
                val skuIterator = skuDetailsList.iterator()
                // skuDetailsList is empty, so skuDetails is null here.
                val skuDetails = (if (skuIterator.hasNext()) skuIterator.next() else null) as SkuDetails?
                val productIterator = productDetailsParams.listIterator(0)
                val firstProductParams = (if (productIterator.hasNext()) productIterator.next() else null)
                        as BillingFlowParams.ProductDetailsParams?
                if (skuDetails != null) {
                    throw NullPointerException()
                }
                // firstProductParams is non-null because zze came from a non-empty list. Its id
                // and type are the ones handed to the request task.
                val productDetails = firstProductParams!!.zza
                val productId: String = productDetails.zzc
                val productType: String = productDetails.zzd

                // Subscription purchases need the client's zzi flag.
                if (productType == "subs" && !billingClient.zzi) {
                    zzb.zzj(
                        "BillingClient",
                        "Current client doesn't support subscriptions."
                    )
                    val errorginResult = zzat.zzo
                    billingClient.zzf.zza(R.id.zza(9, 2, errorginResult))
                    billingClient.zzP(errorginResult)
                    return@l1 errorginResult
                }

                val zzd = billingFlowParams.zzd
                // True if any extra setting differs from its default. Here zzb, zzc and the update
                // params are null or 0 and zzg is false, so only billingFlowParams.zza matters.
                // For example, a first product with a non-empty zza() gives true, which then
                // requires billingClient.zzl.
                val hasExtraParams = !(billingFlowParams.zzb == null
                        && billingFlowParams.zzc == null
                        && zzd.zzb == null
                        && zzd.zzc == 0
                        && zzd.zzd == 0
                        && !billingFlowParams.zza
                        && !billingFlowParams.zzg)

                if (hasExtraParams && !billingClient.zzl) {
                    zzb.zzj(
                        "BillingClient",
                        "Current client doesn't support extra params for buy intent."
                    )
                    val errorginResult = zzat.zzh
                    billingClient.zzf.zza(R.id.zza(18, 2, errorginResult))
                    billingClient.zzP(errorginResult)
                    return@l1 errorginResult
                } else if (skuDetailsList.size > 1 && !billingClient.zzs) {
                    zzb.zzj(
                        "BillingClient",
                        "Current client doesn't support multi-item purchases."
                    )
                    val errorginResult = zzat.zzt
                    billingClient.zzf.zza(R.id.zza(19, 2, errorginResult))
                    billingClient.zzP(errorginResult)
                    return@l1 errorginResult
                } else if (!productDetailsParams.isEmpty() && !billingClient.zzt) {
                    zzb.zzj(
                        "BillingClient",
                        "Current client doesn't support purchases with ProductDetails."
                    )
                    val errorginResult = zzat.zzv
                    billingClient.zzf.zza(R.id.zza(20, 2, errorginResult))
                    billingClient.zzP(errorginResult)
                    return@l1 errorginResult
                }

                // Request the buy intent from the Play Store service
                val future: Future<*> = if (billingClient.zzl) {
                    // These client flags control the enablePendingPurchases and
                    // enableAlternativeBilling entries further down.
                    val enablePendingPurchases: Boolean = billingClient.zzn
                    val zzy: Boolean = billingClient.zzy
                    val zzb_2: String = billingClient.zzb_2
                    val bundle = Bundle()
                    bundle.putString("playBillingLibraryVersion", zzb_2)
                    val updateParams = billingFlowParams.zzd
                    // A non-zero zzd takes precedence over zzc for prorationMode; both are 0 here,
                    // so the key is omitted.
                    if (updateParams.zzd != 0) {
                        bundle.putInt("prorationMode", updateParams.zzd)
                    } else if (updateParams.zzc != 0) {
                        bundle.putInt("prorationMode", updateParams.zzc)
                    }
                    if (!TextUtils.isEmpty(billingFlowParams.zzb)) {
                        bundle.putString("accountId", billingFlowParams.zzb)
                    }
                    if (!TextUtils.isEmpty(billingFlowParams.zzc)) {
                        bundle.putString("obfuscatedProfileId", billingFlowParams.zzc)
                    }
                    if (billingFlowParams.zzg) {
                        bundle.putBoolean("isOfferPersonalizedByDeveloper", true)
                    }
                    if (!TextUtils.isEmpty(null)) {
                        bundle.putStringArrayList("skusToReplace", ArrayList(Arrays.asList<String?>(null)))
                    }
                    if (!TextUtils.isEmpty(billingFlowParams.zzd.zza)) {
                        bundle.putString("oldSkuPurchaseToken", billingFlowParams.zzd.zza)
                    }
                    if (!TextUtils.isEmpty(null)) {
                        bundle.putString("oldSkuPurchaseId", null)
                    }
                    if (!TextUtils.isEmpty(billingFlowParams.zzd.zzb)) {
                        bundle.putString("originalExternalTransactionId", billingFlowParams.zzd.zzb)
                    }
                    if (!TextUtils.isEmpty(null)) {
                        bundle.putString("paymentsPurchaseParams", null)
                    }
                    if (enablePendingPurchases) {
                        bundle.putBoolean("enablePendingPurchases", true)
                    }
                    if (zzy) {
                        bundle.putBoolean("enableAlternativeBilling", true)
                    }
                    // skuDetailsList is empty, so the else branch that walks the product list is
                    // the one that runs.
                    if (!skuDetailsList.isEmpty()) {
                        val skuDetailsTokens = ArrayList<String>()
                        val skuDetailsIterator = skuDetailsList.iterator()
                        if (skuDetailsIterator.hasNext()) {
                            Objects.requireNonNull(skuDetailsIterator.next() as SkuDetails?)
                            throw NullPointerException()
                        }
                        if (!skuDetailsTokens.isEmpty()) {
                            bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens)
                        }
                        if (skuDetailsList.size > 1) {
                            val additionalSkus = ArrayList<String>(skuDetailsList.size - 1)
                            val additionalSkuTypes = ArrayList<String>(skuDetailsList.size - 1)
                            if (1 < skuDetailsList.size) {
                                Objects.requireNonNull(skuDetailsList[1] as SkuDetails?)
                                throw NullPointerException()
                            }
                            bundle.putStringArrayList("additionalSkus", additionalSkus)
                            bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes)
                        }
                    } else {
                        // arrayList9 and arrayList10 collect the ids and types of every product
                        // after the first, hence size - 1. arrayList11 gathers non-empty zzh
                        // values, arrayList12 gets each zzb, and arrayList13 gets non-empty zzk
                        // values.
                        val arrayList9 = ArrayList<String>(productDetailsParams.size - 1)
                        val arrayList10 = ArrayList<String>(productDetailsParams.size - 1)
                        val arrayList11 = ArrayList<String>()
                        val arrayList12 = ArrayList<String>()
                        val arrayList13 = ArrayList<String>()

                        var i10 = 0
                        while (i10 < productDetailsParams.size) {
                            val productDetailsParam =
                                productDetailsParams.get(i10) as BillingFlowParams.ProductDetailsParams
                            val product = productDetailsParam.zza
                            if (!product.zzh.isEmpty()) {
                                arrayList11.add(product.zzh)
                            }
                            arrayList12.add(productDetailsParam.zzb)
                            if (!TextUtils.isEmpty(product.zzk)) {
                                arrayList13.add(product.zzk)
                            }
                            // The first product travels separately as productId/productType to the
                            // task, so only indices from 1 go into additionalSkus. For example,
                            // three products give two additionalSkus entries and two
                            // additionalSkuTypes entries.
                            if (i10 > 0) {
                                arrayList9.add(
                                    (productDetailsParams.get(i10) as BillingFlowParams.ProductDetailsParams).zza.zzc
                                )
                                arrayList10.add(
                                    (productDetailsParams.get(i10) as BillingFlowParams.ProductDetailsParams).zza.zzd
                                )
                            }
                            i10++
                        }
                        // On this path SKU_OFFER_ID_TOKEN_LIST is always put, with one entry per
                        // product, even when a zzb is empty.
                        bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", arrayList12)
                        if (!arrayList11.isEmpty()) {
                            bundle.putStringArrayList("skuDetailsTokens", arrayList11)
                        }
                        if (!arrayList13.isEmpty()) {
                            bundle.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", arrayList13)
                        }
                        if (!arrayList9.isEmpty()) {
                            bundle.putStringArrayList("additionalSkus", arrayList9)
                            bundle.putStringArrayList("additionalSkuTypes", arrayList10)
                        }
                    }
                    // Because that key is always present on the product-details path, a client
                    // without zzq fails here.
                    if (bundle.containsKey("SKU_OFFER_ID_TOKEN_LIST") && !billingClient.zzq) {
                        val errorginResult = zzat.zzu
                        billingClient.zzf.zza(R.id.zza(21, 2, errorginResult))
                        billingClient.zzP(errorginResult)
                        return@l1 errorginResult
                    }
                    if (skuDetails != null) {
                        throw NullPointerException()
                    }
                    // hasSkuPackageName feeds the choice of request version below.
                    var hasSkuPackageName = false
                    if (!TextUtils.isEmpty(firstProductParams.zza.zza())) {
                        bundle.putString("skuPackageName", firstProductParams.zza.zza())
                        hasSkuPackageName = true
                    }
                    if (!TextUtils.isEmpty(null)) {
                        bundle.putString("accountName", null)
                    }
                    // Proxy details come from the launching activity's own PROXY_PACKAGE extra. A
                    // null intent is only logged and the launch goes on.
                    val intent3: Intent? = activity.intent
                    if (intent3 == null) {
                        zzb.zzj(
                            "BillingClient",
                            "Activity's intent is null."
                        )
                    } else if (!TextUtils.isEmpty(intent3.getStringExtra("PROXY_PACKAGE"))) {
                        val proxyPackageName: String? = intent3.getStringExtra("PROXY_PACKAGE")
                        bundle.putString("proxyPackage", proxyPackageName)
                        try {
                            bundle.putString(
                                "proxyPackageVersion",
                                billingClient.zze.packageManager.getPackageInfo(proxyPackageName!!, 0).versionName
                            )
                        } catch (unused: PackageManager.NameNotFoundException) {
                            // A missing proxy package is recorded as text, and the launch is not
                            // stopped.
                            bundle.putString("proxyPackageVersion", "package not found")
                        }
                    }
                    // The first matching rule wins. zzt with products gives 17. Otherwise zzr with
                    // a skuPackageName gives 15. Otherwise zzn gives 9, and anything else gives 6.
                    val requestVersion = if (billingClient.zzt && !productDetailsParams.isEmpty()) 17
                    else if (billingClient.zzr && hasSkuPackageName) 15
                    else if (billingClient.zzn) 9
                    else 6
                    // Submits the zzs task, carrying the version, first product, params and
                    // bundle, through zzS with 5000L and the client's zzc. The returned Future is
                    // awaited below.
                    billingClient.zzS(
                        zzs(
                            billingClient,
                            requestVersion,
                            productId,
                            productType,
                            billingFlowParams,
                            bundle
                        ),
                        5000L,
                        null,
                        billingClient.zzc
                    )
                } else {
                    // Without zzl, the zzt task receives only the product id and type, so none of
                    // the bundle settings are sent.
                    billingClient.zzS(
                        zzt(
                            billingClient,
                            productId,
                            productType
                        ),
                        5000L,
                        null,
                        billingClient.zzc
                    )
                }
                try {
                    // Future.get blocks the coroutine's current thread for up to 5000 ms rather
                    // than suspending it.
                    val bundle2 = future.get(5000L, TimeUnit.MILLISECONDS) as Bundle?
                    val responseCode: Int = zzb.zzb(bundle2, "BillingClient")
                    val debugMessage: String = zzb.zzf(bundle2, "BillingClient")
                    // A non-zero response code from the returned bundle becomes a new
                    // BillingResult carrying that code and the debug message.
                    if (responseCode != 0) {
                        zzb.zzj(
                            "BillingClient",
                            "Unable to buy item, Error response code: $responseCode"
                        )
                        val billingResult4 = BillingResult()
                        billingResult4.zza_4 = responseCode
                        billingResult4.zzb_2 = debugMessage
                        billingClient.zzf.zza(R.id.zza(3, 2, billingResult4))
                        billingClient.zzP(billingResult4)
                        return@l1 billingResult4
                    }
                    val intent = Intent(activity, ProxyBillingActivity::class.java)
                    // The PendingIntent is forwarded to ProxyBillingActivity as the BUY_INTENT
                    // extra. If bundle2 is null here, !! throws NullPointerException, which the
                    // generic catch below turns into a result.
                    intent.putExtra("BUY_INTENT", bundle2!!.getParcelable<PendingIntent>("BUY_INTENT"))
                    activity.startActivity(intent)
                } catch (e: TimeoutException) {
                    zzb.zzk("BillingClient", "Time out while launching billing flow. Try to reconnect", e)
                    val errorginResult = zzat.zzn
                    billingClient.zzf.zza(R.id.zza(4, 2, errorginResult))
                    billingClient.zzP(errorginResult)
                    return@l1 errorginResult
                } catch (e: CancellationException) {
                    zzb.zzk("BillingClient", "Time out while launching billing flow. Try to reconnect", e)
                    val errorginResult = zzat.zzn
                    billingClient.zzf.zza(R.id.zza(4, 2, errorginResult))
                    billingClient.zzP(errorginResult)
                    return@l1 errorginResult
                } catch (e: Exception) {
                    zzb.zzk(
                        "BillingClient",
                        "Exception while launching billing flow. Try to reconnect",
                        e
                    )
                    val errorginResult = zzat.zzm
                    billingClient.zzf.zza(R.id.zza(5, 2, errorginResult))
                    billingClient.zzP(errorginResult)
                    return@l1 errorginResult
                }
                // Reached only after startActivity has returned, so this is the result for a
                // launched flow.
                zzat.zzl
            }
            // billingFlowInProcess becomes true only when the code equals OK. Any other result
            // logs its debug message and leaves the flag unchanged.
            if (billingResultObject.zza_4 == BillingClient.BillingResponseCode.OK) {
                billingDataSource.billingFlowInProcess.value = true
            } else {
                Log.d("jdoe", "Billing failed: + ${billingResultObject.zzb_2}")
            }
        }
    }
}
