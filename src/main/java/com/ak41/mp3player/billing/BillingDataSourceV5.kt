/*
 * Keeps the app's view of Google Play purchases and product prices up to date and shares it
 * through per-product flows. The constructor registers one state flow and one details flow for
 * each known product ID, connects the billing client and watches the process lifecycle. After a
 * connection succeeds, product details are queried and owned purchases are fetched for both in-app
 * and subscription types. Each purchase result goes through processPurchaseList, which sets
 * product states and may consume or report the purchase. Failed connections are retried with a
 * growing delay on the main-thread handler, and a single shared instance is handed out by
 * getInstance.
 */
package com.ak41.mp3player.billing

import android.app.Application
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.ak41.mp3player.R
import com.ak41.mp3player.utils.livedata.SingleLiveEvent
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.consumePurchase
import com.android.billingclient.api.queryPurchasesAsync
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlin.jvm.internal.Ref
import java.util.LinkedList

/**
 * Acts as its own lifecycle observer, purchase listener and connection listener, so all Play
 * callbacks arrive on this one object.
 */
class BillingDataSourceV5(
    val application: Application,
    val defaultScope: CoroutineScope,
    inAppProductIds: Array<String>,
    subscriptionProductIds: Array<String>
) : DefaultLifecycleObserver, PurchasesUpdatedListener, BillingClientStateListener {
    /**
     * Null unless a caller sets it; refreshPurchases posts false before querying and true after
     * both queries finish, whatever their results.
     */
    var refreshPurchaseEndLiveData: SingleLiveEvent<Boolean>? = null
    enum class ProductState {
        PRODUCT_STATE_UN_PURCHASED,
        PRODUCT_STATE_PENDING,
        PRODUCT_STATE_PURCHASED,
        PRODUCT_STATE_PURCHASED_AND_ACKNOWLEDGED
    }

    /**
     * Delay before the next reconnect attempt; it grows on each retry and goes back to 1000 after
     * a successful setup.
     */
    private var reconnectMilliseconds = 1000L
    /**
     * Time of the last good details response, on the elapsedRealtime clock. Starting at -14400000
     * makes the first freshness check pass: for any positive now, now - (-14400000) is more than
     * 14400000.
     */
    private var productDetailsResponseTime = -14400000L
    /**
     * Only IDs registered through addProductFlows have an entry; setProductState and
     * processPurchaseList log and skip any other ID.
     */
    private val productStateMap = HashMap<String, MutableStateFlow<ProductState>>()
    val productDetailsMap: MutableMap<String, MutableStateFlow<ProductDetails?>> = HashMap()
    /**
     * Purchases that have a consume call running, compared by Purchase equality, so a repeated
     * request for the same purchase returns early.
     */
    private val purchaseConsumptionInProcess: MutableSet<Purchase> = HashSet()
    /**
     * The one extra buffer slot lets tryEmit in emitNewPurchase store one value without
     * suspending, even when a collector is slow.
     */
    val newPurchaseFlow = MutableSharedFlow<List<String>>(
        extraBufferCapacity = 1
    )
    val purchaseConsumedFlow = MutableSharedFlow<List<String>>()
    /**
     * While true, onResume skips the purchase refresh. onPurchasesUpdated sets it back to false.
     */
    private val billingFlowInProcess = MutableStateFlow(false)
    private val knownInAppProducts = listOf(*inAppProductIds)
    private val knownSubscriptionProducts = listOf(*subscriptionProductIds)
    /**
     * Starts empty, so no purchase is auto-consumed until callers add product IDs here.
     */
    val knownAutoConsumeProducts: MutableSet<String> = HashSet()
    /**
     * Passing this as the listener sends purchase results to onPurchasesUpdated.
     * enablePendingPurchases lets Play return PENDING purchases, which become
     * PRODUCT_STATE_PENDING.
     */
    val billingClient = BillingClient.newBuilder(application).setListener(this).enablePendingPurchases().build()

    init {
        // Flows are registered before the connection starts, so results from
        // onBillingSetupFinished always find their map entries.
        addProductFlows(knownInAppProducts)
        addProductFlows(knownSubscriptionProducts)

        billingClient.startConnection(this)

        // A LifecycleRegistry requires addObserver on the main thread, so the first getInstance
        // call must run there. After this, onResume runs each time the whole app comes to the
        // foreground.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    override fun onResume(owner: LifecycleOwner) {
        // Refreshing while a purchase flow is still open could overwrite states that
        // onPurchasesUpdated is about to set.
        if (!billingFlowInProcess.value) {
            refresh()
        }
    }

    /**
     * On success the backoff resets, then details are queried and purchases refreshed in that
     * order inside one coroutine. Any other code schedules another connection attempt.
     */
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        val responseCode = billingResult.responseCode
        if (responseCode == BillingClient.BillingResponseCode.OK) {
            reconnectMilliseconds = 1000L
            defaultScope.launch {
                queryProductDetailsAsync()
                refreshPurchases()
            }
        } else {
            retryBillingServiceConnectionWithExponentialBackoff()
        }

    }


    /**
     * A dropped connection is handled like a failed setup: another startConnection is scheduled
     * through the backoff.
     */
    override fun onBillingServiceDisconnected() {
        retryBillingServiceConnectionWithExponentialBackoff()
    }


    /**
     * Posts the attempt with the current delay, then doubles it for next time, up to 900000. The
     * delays run 1000, 2000, 4000, … and every later attempt waits 900000 ms.
     */
    fun retryBillingServiceConnectionWithExponentialBackoff() {
        handler.postDelayed(
            { billingClient.startConnection(this@BillingDataSourceV5) },
            reconnectMilliseconds
        )
        reconnectMilliseconds = (reconnectMilliseconds * 2).coerceAtMost(900000L)
    }

    /**
     * Sends one request per product type, and only for types with known IDs. Both answers go to
     * onProductDetailsResponse, in whatever order they arrive.
     */
    private fun queryProductDetailsAsync() {
        // Query for known in-app Products
        if (knownInAppProducts.isNotEmpty()) {
            val productList = mutableListOf<QueryProductDetailsParams.Product>()
            knownInAppProducts.forEach { productId ->
                productList.add(
                    QueryProductDetailsParams.Product.newBuilder().setProductId(productId).setProductType(
                        BillingClient.ProductType.INAPP).build()
                )
            }

            val params = QueryProductDetailsParams.newBuilder().setProductList(productList).build()

            billingClient.queryProductDetailsAsync(params) { billingResult, productDetailsList ->
                onProductDetailsResponse(billingResult, productDetailsList)
            }
        }

        // Query for known subscription Products
        if (knownSubscriptionProducts.isNotEmpty()) {
            val productList = mutableListOf<QueryProductDetailsParams.Product>()
            knownSubscriptionProducts.forEach { productId ->
                productList.add(
                    QueryProductDetailsParams.Product.newBuilder().setProductId(productId).setProductType(
                        BillingClient.ProductType.SUBS).build()
                )
            }

            val params = QueryProductDetailsParams.newBuilder().setProductList(productList).build()

            billingClient.queryProductDetailsAsync(params) { billingResult, productDetailsList ->
                onProductDetailsResponse(billingResult, productDetailsList)
            }
        }
    }

    /**
     * Only a "VND" currency is changed: that escaped suffix in the formatted price becomes the
     * text "VND". Any other currency returns the price unchanged.
     */
    fun convertPriceVND(price : String, priceCurrency: String): String {
        var priceTotal = price
        if(priceCurrency == "VND"){
            try {
                val currencyVND ="\u00A0\u20AB"
                val vnd ="VND"
                priceTotal = price.replace(currencyVND, vnd)
            }catch (e: Exception){
                e.printStackTrace()
            }
        }
        return priceTotal
    }

    /**
     * Reads a three-character period such as "P3M": index 1 is the count and index 2 is the unit.
     * Any other length, such as "P10D", returns the plain year string.
     */
    fun convertBillingPeriod(priceFirm : String): String {
        var period = application.getString(R.string.text_inapp_year)
        if(priceFirm.length == 3){
            val value = priceFirm[1]
            // digitToInt throws IllegalArgumentException when index 1 is not a decimal digit.
            val paramsZero = value.digitToInt()
            val type = priceFirm[2].toString()

            if (TextUtils.equals("D", type)){
                period = if(paramsZero > 1){
                    "$paramsZero " + application.getString(R.string.text_inapp_days)
                }else{
                    application.getString(R.string.text_inapp_day)
                }
            }else if (TextUtils.equals("W", type)){
                // A count of one week is shown in days: "P1W" gives "7 " plus the days string, and
                // "P2W" gives "2 " plus the weeks string.
                period = if(paramsZero == 1){
                    "${paramsZero * 7 } " + application.getString(R.string.text_inapp_days)
                }else{
                    "$paramsZero " + application.getString(R.string.text_inapp_weeks)
                }
            }else if (TextUtils.equals("M", type)){
                period = if(paramsZero > 1){
                    "$paramsZero " + application.getString(R.string.text_inapp_months)
                }else{
                    application.getString(R.string.text_inapp_month)
                }
            }else if (TextUtils.equals("Y", type)){
                period = if(paramsZero > 1){
                    "$paramsZero " + application.getString(R.string.text_inapp_years)
                }else{
                    application.getString(R.string.text_inapp_year)
                }
            }else{
                // Any unit letter other than D, W, M or Y is shown as years.
                period = if(paramsZero > 1){
                    "$paramsZero " + application.getString(R.string.text_inapp_years)
                }else{
                    application.getString(R.string.text_inapp_year)
                }
            }
        }
        return period
    }

    /**
     * Suspends until Play answers the consume call. On success it reports the product IDs as
     * consumed and marks them unpurchased so they can be bought again. On failure it only logs,
     * and states stay as they were.
     */
    suspend fun consumePurchase(purchase: Purchase) {
        if (purchaseConsumptionInProcess.contains(purchase)) {
            // Already in progress, bail on the new request.
            return
        }

        // The entry is removed as soon as the call returns, whatever the result, so a failed
        // consume can be tried again later.
        purchaseConsumptionInProcess.add(purchase)
        val billingResult = billingClient.consumePurchase(ConsumeParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build())
        purchaseConsumptionInProcess.remove(purchase)

        // Report the token consumption response, or report the error.
        if (billingResult.billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            Log.d("datnd", "Consumption successful. Emitting productId.")
            // Runs in its own coroutine, so the state updates below do not wait for it.
            defaultScope.launch {
                emitConsumedProduct(purchase)
            }

            purchase.products.forEach { productId ->
                setProductState(productId, ProductState.PRODUCT_STATE_UN_PURCHASED)
            }
        } else {
            Log.d("datnd", "consumePurchase: Error while consuming: ${billingResult.billingResult.debugMessage}")
        }
    }

    /**
     * Queries in-app purchases first, then subscriptions. If one query fails, that type is skipped
     * and its products keep their previous states.
     */
    private suspend fun refreshPurchases() {
       refreshPurchaseEndLiveData?.postValue(false)
        val purchasesResult =
            billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(
                BillingClient.ProductType.INAPP).build())
        if (purchasesResult.billingResult.responseCode !=
            BillingClient.BillingResponseCode.OK
        ) {
            Log.d("datnd", "refreshPurchases: Problem getting purchases: ${purchasesResult.billingResult.debugMessage}")
        } else {
            // Passing the known IDs means any in-app product missing from the result is reset to
            // unpurchased.
            processPurchaseList(purchasesResult.purchasesList, knownInAppProducts)
        }

        val purchasesSubsResult =
            billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(
                BillingClient.ProductType.SUBS).build())
        if (purchasesSubsResult.billingResult.responseCode !=
            BillingClient.BillingResponseCode.OK
        ) {
            Log.d("datnd", "BillingDataSourceV5_refreshPurchases_441: " +
                    "BillingResponseCode ${purchasesSubsResult.billingResult.responseCode}")
        } else {
            processPurchaseList(purchasesSubsResult.purchasesList, knownSubscriptionProducts)
        }
        refreshPurchaseEndLiveData?.postValue(true)
    }

    /**
     * Does nothing while the client is not connected; onBillingSetupFinished refreshes after each
     * successful connection anyway.
     */
    fun refresh() {
        if (billingClient.isReady) {
            defaultScope.launch {
                refreshPurchases()
            }
        }
    }


    /**
     * First sets the state of every product in each purchase. Then it resets any ID in
     * knownProducts that no purchase mentioned. With null knownProducts, as from
     * onPurchasesUpdated, nothing is reset.
     */
    fun processPurchaseList(purchases: List<Purchase>?, knownProducts: List<String>?) {
        val billSet: MutableSet<String> = HashSet()
        if (null != purchases) {
            purchases.forEach { purchase ->
                purchase.products.forEach { productId ->
                    if (productStateMap[productId] == null) {
                        Log.e("datnd", "processPurchaseList: Unknown productId $productId. Check to make sure " +
                                "productId matches productIds in the Play developer console.")
                    } else {
                        // Pending purchases are collected too, so their products are not reset to
                        // unpurchased below.
                        billSet.add(productId)
                    }
                }

                // Only completed purchases go on to consumption or reporting. Pending and
                // unspecified ones only update their state.
                if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                    setProductStateFromPurchase(purchase)
                    val purchaseNewEvent = Ref.BooleanRef()
                    defaultScope.launch {
                        processPurchaseStateUpdate(purchase, purchaseNewEvent)
                    }
                } else {
                    setProductStateFromPurchase(purchase)
                }
            }
        } else {
            Log.d("datnd", "Empty purchase list.")
        }

        knownProducts?.forEach { productId ->
            if (!billSet.contains(productId)) {
                setProductState(productId, ProductState.PRODUCT_STATE_UN_PURCHASED)
            }
        }
    }

    /**
     * Only the first product ID of the purchase decides auto-consumption. Auto-consume products
     * are consumed and reported. Acknowledged purchases are reported, and non-renewing ones also
     * pass an empty value to setUserPurchasesInapp per product. Unacknowledged purchases are
     * consumed, given that same call and reported.
     */
    private suspend fun processPurchaseStateUpdate(purchase: Purchase?, purchaseNewEvent: Ref.BooleanRef?) {
        if (knownAutoConsumeProducts.contains(purchase?.products?.get(0))) {
            // The consume call finishes before the new-purchase event is emitted, so consumedFlow
            // collectors may see the product before newPurchaseFlow collectors do.
            consumePurchase(purchase!!)
            defaultScope.launch {
                emitNewPurchase(purchase)
            }
        } else {
            if (purchase?.isAcknowledged == true) {
                if (!purchase.isAutoRenewing) {
                    defaultScope.launch {
                        purchase.products.forEach {
                            AppPreferences(application).setUserPurchasesInapp("")
                        }
                        emitNewPurchase(purchase)
                    }
                } else {
                    defaultScope.launch {
                        emitNewPurchase(purchase)
                    }
                }
            } else {
                purchase?.let { consumePurchase(it) }
                AppPreferences(application).setUserPurchasesInapp("")
                defaultScope.launch {
                    emitNewPurchase(purchase)
                }
            }
        }
    }


    /**
     * The !! means a null purchase throws here; every shown caller passes the purchase it was
     * given.
     */
    private fun emitNewPurchase(purchase: Purchase?) {
        newPurchaseFlow.tryEmit(purchase!!.products)
    }

    private fun emitConsumedProduct(purchase: Purchase?) {
        purchaseConsumedFlow.tryEmit(purchase!!.products)
    }

    /**
     * For each ID, creates a state flow starting at unpurchased and a details flow starting at
     * null. A null list adds nothing. A repeated ID replaces the earlier flows in both maps.
     */
    fun addProductFlows(productList: List<String>?) {
        productList?.forEach { productId ->
            val productState = MutableStateFlow(ProductState.PRODUCT_STATE_UN_PURCHASED)
            val productDetails = MutableStateFlow<ProductDetails?>(null)

            // subscriptionCount goes above zero when the first collector of this product's details
            // starts. distinctUntilChanged lets only the change from none to some trigger the
            // check, not each extra collector.
            val tickerFlow = productDetails.subscriptionCount
                .map { count -> count > 0 }
                .distinctUntilChanged()
                .onEach { isActive ->
                    if (isActive) {
                        val elapsedRt = SystemClock.elapsedRealtime()
                        // Details newer than 14400000 ms are not asked for again. The stamp is set
                        // before the query, so other products' tickers firing at once do not start
                        // duplicate queries.
                        if (elapsedRt - productDetailsResponseTime > 14400000L) {
                            productDetailsResponseTime = SystemClock.elapsedRealtime()
                            queryProductDetailsAsync()
                        }
                    }
                }
            tickerFlow.launchIn(defaultScope)

            productStateMap[productId] = productState
            productDetailsMap[productId] = productDetails
        }
    }

    /** The subscription's (trial, price per period, price), or null for an unknown product. */
    fun getPriceSubscription(productId: String): Flow<Triple<String, String, String>>? =
        productDetailsMap[productId]?.let { SubscriptionPriceFlow(it, this) }

    /** The one-time product's price, or null for an unknown product. */
    fun getPriceOneTimePurchase(productId: String): Flow<String>? =
        productDetailsMap[productId]?.let { OneTimePriceFlow(it, this) }

    /**
     * Returns the purchases of the given type that contain any of the requested IDs. A purchase
     * matching two requested IDs is added twice. A failed query gives an empty list.
     */
    suspend fun getPurchases(productIds: Array<String?>, productType: String): List<Purchase?> {
        val purchaseReceiptSubsResult =
            billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(
                productType).build())
        val billingResponseCode = purchaseReceiptSubsResult.billingResult
        val purchases: MutableList<Purchase?> = LinkedList()
        if (billingResponseCode.responseCode != BillingClient.BillingResponseCode.OK) {
            Log.d("datnd", "Problem getting purchases: ${billingResponseCode.debugMessage}")
        } else {
            for (purchase in purchaseReceiptSubsResult.purchasesList) {
                for (productId in productIds) {
                    for (product in purchase.products) {
                        if (product == productId) {
                            purchases.add(purchase)
                        }
                    }
                }
            }
        }
        return purchases
    }

    fun onProductDetailsResponse(
        billingResult: BillingResult,
        productDetailsList: List<ProductDetails>
    ) {
        val response = billingResult.responseCode
        val debugMessage = billingResult.debugMessage

        // On OK, each returned detail goes into its product's flow, which wakes every collector of
        // that product. IDs with no flow are logged and dropped.
        when (response) {
            BillingClient.BillingResponseCode.OK -> {
                if (productDetailsList.isNotEmpty()) {
                    for (productDetails in productDetailsList) {
                        val productId = productDetails.productId
                        val skuDetailsOldSubsFlow = productDetailsMap[productId]
                        if (null != skuDetailsOldSubsFlow) {
                            skuDetailsOldSubsFlow.tryEmit(productDetails)
                        } else {
                            Log.e("datnd", "Unknown productId: $productId")
                        }
                    }
                }
            }
            // The reconnect is posted on the main dispatcher rather than run on the callback's
            // thread.
            BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED -> {
                defaultScope.launch {
                    withContext(Dispatchers.Main) {
                        billingClient.startConnection(this@BillingDataSourceV5)
                    }
                }
            }
            else -> {
                // Do nothing
            }
        }
        // A failed response sets the stamp back to its start value, so the next new details
        // collector triggers a fresh query.
        productDetailsResponseTime = if (response == BillingClient.BillingResponseCode.OK) {
            SystemClock.elapsedRealtime()
        } else {
            -14400000L
        }
    }

    /**
     * Play calls this after a purchase flow ends. On OK, the returned purchases go through
     * processPurchaseList with no known IDs, so other products keep their states.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                if (null != purchases) {
                    Log.d("datnd", "BillingClient.BillingResponseCode.OK: ")
                    processPurchaseList(purchases, null)
                    // This return skips the final launch, so billingFlowInProcess is not reset on
                    // this path.
                    return
                } else {
                    Log.d("datnd", "Null Purchase List Returned from OK response!")
                }
            }
            BillingClient.BillingResponseCode.USER_CANCELED ->
                // The user cancelled the purchase flow.
                Log.i("datnd", "onPurchasesUpdated: User canceled the purchase")
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED ->
                // The user tried to purchase an item that is already owned.
                Log.i("datnd", "onPurchasesUpdated: The user already owns this item")
            BillingClient.BillingResponseCode.DEVELOPER_ERROR ->
                // Google Play does not recognize the billing configuration.
                Log.e(
                    "datnd", "onPurchasesUpdated: Developer error means that Google Play " +
                            "does not recognize the configuration. If you are just getting started, " +
                            "make sure you have configured the application correctly in the " +
                            "Google Play Console. The productId product ID " +
                            "must match and the APK you are using must be signed with " +
                            "release keys."
                )
            else ->
                // Any other response code
                Log.d("datnd", "BillingResult [${billingResult.responseCode}]: ${billingResult.debugMessage}")
        }
        // Every other outcome, including an OK with a null list, ends the in-process flag so
        // onResume may refresh again.
        defaultScope.launch {
            billingFlowInProcess.emit(false)
        }
    }

    /**
     * Writing .value on a MutableStateFlow sends nothing when the new state equals the current
     * one.
     */
    fun setProductState(productId: String, productState: ProductState) {
        val productStateFlow = productStateMap[productId]
        if (productStateFlow == null) {
            Log.e("datnd", "Unknown ProductId $productId. Check to make sure " + "ProductId matches ProductIds in the Play developer console.")
        } else {
            productStateFlow.value = productState
        }
    }

    /**
     * Maps each Play state to a ProductState. A completed purchase becomes PURCHASED or
     * PURCHASED_AND_ACKNOWLEDGED depending on isAcknowledged. Unknown IDs are logged and skipped
     * with return@forEach, and the loop moves on to the next ID.
     */
    fun setProductStateFromPurchase(purchase: Purchase) {
        purchase.products.forEach { productId ->
            val productStateFlow = productStateMap[productId]
            if (productStateFlow == null) {
                Log.e("datnd", "Unknown ProductId $productId. Check to make sure " + "ProductId matches ProductIds in the Play developer console.")
                return@forEach
            }
            when (purchase.purchaseState) {
                Purchase.PurchaseState.PENDING -> productStateFlow.value = ProductState.PRODUCT_STATE_PENDING
                Purchase.PurchaseState.UNSPECIFIED_STATE -> productStateFlow.value = ProductState.PRODUCT_STATE_UN_PURCHASED
                Purchase.PurchaseState.PURCHASED -> {
                    productStateFlow.value = if (purchase.isAcknowledged) {
                        ProductState.PRODUCT_STATE_PURCHASED_AND_ACKNOWLEDGED
                    } else {
                        ProductState.PRODUCT_STATE_PURCHASED
                    }
                }
                else -> Log.e("datnd", "Purchase in unknown state: ${purchase.purchaseState}")
            }
        }
    }

    companion object {
        /**
         * Volatile makes an instance written inside the synchronized block visible to the unlocked
         * first read in getInstance.
         */
        @JvmField
        @Volatile
        var sInstance: BillingDataSourceV5? = null

        /**
         * Runs the reconnect attempts from retryBillingServiceConnectionWithExponentialBackoff on
         * the main thread.
         */
        @JvmField
        val handler = Handler(Looper.getMainLooper())

        /** The one billing data source of the app, made on first use. */
        @JvmStatic
        fun getInstance(
            application: Application, defaultScope: CoroutineScope,
            inAppProductIds: Array<String>, subscriptionProductIds: Array<String>
        ): BillingDataSourceV5 = sInstance ?: synchronized(this) {
            // Checked again under the lock so two racing first calls make only one instance. Later
            // calls ignore their arguments and return the first instance.
            sInstance ?: BillingDataSourceV5(application, defaultScope, inAppProductIds, subscriptionProductIds)
                .also { sInstance = it }
        }
    }

    /**
     * The other lifecycle callbacks do nothing; only onResume acts.
     */
    override fun onCreate(owner: LifecycleOwner) {
    }

    override fun onStart(owner: LifecycleOwner) {
    }

    override fun onStop(owner: LifecycleOwner) {
    }

    override fun onPause(owner: LifecycleOwner) {
    }

    override fun onDestroy(owner: LifecycleOwner) {
    }
}
