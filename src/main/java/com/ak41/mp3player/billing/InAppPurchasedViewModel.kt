/*
 * Tracks whether the user owns the "pro" one-time purchase or the "pro_by_year" subscription, and
 * exposes both prices to the UI. Construction starts a refresh on the shared BillingDataSourceV5
 * and hands it a single-shot event that triggers price loading when the refresh ends. It also
 * collects newly bought product ids into both the persisted BaseConfig flags and the state flows.
 * notifyProState tells the UI, on the main thread, that ownership changed, and onCleared detaches
 * the event from the data source.
 */
package com.ak41.mp3player.billing

import android.util.Log
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ak41.mp3player.base.BaseApplication
import com.ak41.mp3player.utils.livedata.SingleLiveEvent
import com.android.billingclient.api.BillingClient
import com.simplemobiletools.commons.helpers.BaseConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class InAppPurchasedViewModel : ViewModel() {
    val billingDataSourceV5: BillingDataSourceV5 = BillingDataSourceV5.getInstance(
        BaseApplication.getInstance(),
        CoroutineScope(Dispatchers.IO),
        arrayOf("pro"),
        arrayOf("pro_by_year")
    )

    val configApp = BaseConfig.newInstance(BaseApplication.getInstance())
    val priceProState = MutableStateFlow("")
    /**
     * Holds the three values emitted by the subscription price flow; all start empty until
     * getPrice collects them.
     */
    val priceProByYearState = MutableStateFlow(Triple("", "", ""))

    val notifyProState = SingleLiveEvent<Boolean>()


    /**
     * Seeded from the persisted config, so the UI shows the last known ownership before billing
     * answers.
     */
    val isProState = MutableStateFlow(configApp.isPro)
    val isProByYearState = MutableStateFlow(configApp.isProByYear)


    private var refreshPurchaseEndLiveData = SingleLiveEvent<Boolean>()

    // Reloads the prices once the billing refresh has finished
    private val refreshPurchaseEndObserver = Observer<Boolean> { getPrice() }

    init {
        billingDataSourceV5.refresh()
        billingDataSourceV5.refreshPurchaseEndLiveData = refreshPurchaseEndLiveData
        // A ViewModel has no lifecycle owner, so the observer is registered forever and must be
        // removed in onCleared.
        refreshPurchaseEndLiveData.observeForever(refreshPurchaseEndObserver)

        Log.d("devtag", "InAppPurchasedViewModel_checkVip_51: ")
        viewModelScope.launch(Dispatchers.IO) {
            billingDataSourceV5.newPurchaseFlow.collect {
                var needRefreshUi = true
                // When the config already reports a full version, buy notifications still fire but
                // carry false.
                if (configApp.isFullVersion) {
                    needRefreshUi = false
                }
                it.forEach {
                    Log.d("devtag", "InAppPurchasedViewModel_checkVip_55: $it")
                    when (it) {
                        "pro" -> {
                            // onBuySuccessFor InApp
                            configApp.isPro = true
                            isProState.value = true
                            // A state flow may be set from the IO thread, but a LiveData value
                            // must be set on the main thread, hence the switch to Main.
                            viewModelScope.launch(Dispatchers.Main) {
                                notifyProState.value = needRefreshUi
                            }
                        }
                        "pro_by_year" -> {
                            // onBuySuccessFor Subscribed
                            configApp.alreadyTryProByYear = true
                            configApp.isProByYear = true
                            isProByYearState.value = true
                            viewModelScope.launch(Dispatchers.Main) {
                                notifyProState.value = needRefreshUi
                            }
                        }
                    }
                }
            }
        }
    }

    fun getPrice() {
        viewModelScope.launch(Dispatchers.IO) {
            val flowProByYear = billingDataSourceV5.getPriceSubscription("pro_by_year")
            val flowPro = billingDataSourceV5.getPriceOneTimePurchase("pro")

            // Both prices are collected in sibling coroutines, so a flow that never completes does
            // not hold back the other; a null flow is skipped.
            async {
                flowProByYear?.collect {
                    Log.d("devtag", "priceProByYearLiveData: $it")
                    priceProByYearState.value = it
                }
            }

            async {
                flowPro?.collect {
                    Log.d("devtag", "priceProLiveData: $it")
                    priceProState.value = it
                }
            }
        }
    }

    override fun onCleared() {
        refreshPurchaseEndLiveData.removeObserver(refreshPurchaseEndObserver)
        // Dropping the reference keeps the data source from posting to an event nobody observes.
        billingDataSourceV5.refreshPurchaseEndLiveData = null
    }

    fun restorePurchased(isFromUser: Boolean) {
        Log.d("devtag", "InAppPurchasedViewModel_restorePurchased_81: ")
        viewModelScope.launch(Dispatchers.IO) {
            val iapList =
                billingDataSourceV5.getPurchases(arrayOf("pro"), BillingClient.SkuType.INAPP)
            val subProByYearList =
                billingDataSourceV5.getPurchases(
                    arrayOf("pro_by_year"),
                    BillingClient.SkuType.SUBS
                )
            // The one-time purchase takes precedence: if any "pro" record exists, the subscription
            // list is ignored. For example, a single unacknowledged "pro" record sets isPro to
            // false and leaves isProByYear unchanged.
            if (iapList.isNotEmpty()) {
                val isPro = iapList.any { it?.isAcknowledged == true }
                Log.d("devtag", "isPro: $isPro")
                configApp.isPro = isPro
                isProState.value = isPro
            } else {
                if (subProByYearList.isNotEmpty()) {
                    val isProByYear =
                        subProByYearList.any { it?.isAcknowledged == true }
                    configApp.isProByYear = isProByYear
                    isProByYearState.value = isProByYear
                    Log.d("devtag", "isProByYear: $isProByYear")
                } else {
                    // Both flags are cleared only when neither product has any purchase record.
                    Log.d("devtag", "restore: False all")
                    configApp.isProByYear = false
                    configApp.isPro = false
                    isProState.value = false
                    isProByYearState.value = false
                }
            }
            // Only user-started restores notify the UI, and they always post true whatever the
            // outcome.
            if (isFromUser) viewModelScope.launch(Dispatchers.Main) { notifyProState.value = true }
        }
    }


}
