/*
 * Shows the premium upgrade screen: it asks the view model for prices, shows them, and on a tap
 * starts a Google Play Billing flow for the "pro" product. Prices and purchase state come from
 * flows collected only while the screen is at least started, plus a LiveData observed against the
 * activity. When a purchase is confirmed, the ad helpers are marked as purchased and a sticky
 * ResetActivity event is posted for "MainActivity". configApp is set in initView and read by the
 * observers, so initView has to run before any of them fire or the lateinit access throws.
 */
package com.ak41.mp3player.ui.activity.in_app_purchas

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.util.Log
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.ak41.mp3player.base.BaseActivityNew
import com.ak41.mp3player.billing.InAppPurchasedViewModel
import com.ak41.mp3player.bus.ResetActivity
import com.ak41.mp3player.databinding.ActivityPremiumBinding
import com.ak41.mp3player.utils.AdaptiveBanner
import com.ak41.mp3player.utils.AdsFullMenu
import com.ak41.mp3player.utils.InterstitialAds
import com.android.billingclient.api.BillingFlowParams
import com.simplemobiletools.commons.extensions.setSafeOnClickListener
import com.simplemobiletools.commons.helpers.BaseConfig
import es.dmoral.toasty.Toasty
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import com.ak41.mp3player.R

class PremiumActivity : BaseActivityNew<ActivityPremiumBinding>() {
    val iapViewModel: InAppPurchasedViewModel by viewModels()
    lateinit var configApp: BaseConfig


    override fun getViewBinding() =
        ActivityPremiumBinding.inflate(layoutInflater)


    override fun initAction() {
        binding.ivBack.setSafeOnClickListener {
            finish()
        }

        binding.tvOneTimePurchase.setSafeOnClickListener {
            // Only the mobile and Wi-Fi network types are checked, so a device on any other
            // transport is treated as offline and shown the no-internet toast.
            fun Context.isNetworkConnected(): Boolean {
                val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                return (cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)?.state == NetworkInfo.State.CONNECTED ||
                        cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI)?.state == NetworkInfo.State.CONNECTED)
            }
            if (this.isNetworkConnected()) {
                val billingDataSourceV5 = iapViewModel.billingDataSourceV5
                // This is null until the billing source has loaded details for "pro", in which
                // case no flow starts and only an error is logged.
                val productDetails = billingDataSourceV5.productDetailsMap["pro"]?.value
                if (productDetails != null) {
                    val billingFlowParamsBuilder = BillingFlowParams.newBuilder()
                    // For "inapp" the product is passed without an offer. For "subs" the first
                    // offer's token is attached. For any other type, or a subscription with no
                    // offers, no product list is set before build.
                    when (productDetails.productType) {
                        "inapp" -> billingFlowParamsBuilder.setProductDetailsParamsList(
                            listOf(
                                BillingFlowParams.ProductDetailsParams.newBuilder()
                                    .setProductDetails(productDetails)
                                    .build()
                            )
                        )
                        // subscriptions are bought with the first offer's token
                        "subs" -> productDetails.subscriptionOfferDetails?.getOrNull(0)?.offerToken?.let { offerToken ->
                            billingFlowParamsBuilder.setProductDetailsParamsList(
                                listOf(
                                    BillingFlowParams.ProductDetailsParams.newBuilder()
                                        .setProductDetails(productDetails)
                                        .setOfferToken(offerToken)
                                        .build()
                                )
                            )
                        }
                    }
                    // The flow runs on the billing source's own scope, and the activity is passed
                    // so Play can show its purchase sheet over this screen.
                    billingDataSourceV5.defaultScope.launch {
                        billingDataSourceV5.billingClient.launchBillingFlow(
                            this@PremiumActivity,
                            billingFlowParamsBuilder.build()
                        )
                    }
                } else {
                    Log.e("datnd", "ProductDetails not found for: pro")
                }
            } else
                Toasty.error(this, getString(R.string.no_internet)).show()
        }
    }

    override fun initView() {
        configApp = BaseConfig(this)
        iapViewModel.getPrice()
    }

    override fun observer() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // The button reads as the price followed by the label, for example "4.99 " plus
                // the one-time-purchase text. Collection pauses when the screen stops and restarts
                // on the next start.
                iapViewModel.priceProState.collect { price: String? ->
                    binding.tvOneTimePurchase.text = "$price ${getString(R.string.text_settings_one_time_purchase)}"
                }

            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                iapViewModel.priceProByYearState.collect { iapSubConnector: Triple<String?, String, String> ->
                    val priceOffer2 = if (configApp.alreadyTryProByYear) "" else iapSubConnector.first
                    val priceOffer1 = iapSubConnector.second
                    val priceRegular = iapSubConnector.third
                    if (priceOffer2?.isNotEmpty() == true) {
                        configApp.isFullVersion()
                    }
                    // The note text is the same fixed string whatever prices arrive.
                    binding.tvNote.text = getString(R.string.text_note_1)
                }
            }
        }

        iapViewModel.notifyProState.observe(this){
            if (it){
                // A purchase notice only counts when the config also reports full version;
                // otherwise a failure toast is shown.
                if (configApp.isFullVersion()){
                    Toasty.success(this).show()

                    AdsFullMenu.purchasedPro = true
                    InterstitialAds.purchasedPro = true

                    // The banner helper is created here if it does not exist yet, so the purchased
                    // flag always has an instance to land on.
                    if (AdaptiveBanner.adsUtils ==null) AdaptiveBanner.adsUtils = AdaptiveBanner()
                    AdaptiveBanner.adsUtils?.purchasedPro = true
                    // The event is posted as sticky, so MainActivity still receives it if it
                    // subscribes after this post.
                    EventBus.getDefault().postSticky(ResetActivity(true, "MainActivity"))
                }else
                    Toasty.error(this,R.string.text_purchase_failed).show()
                // LiveData redelivers its last value to new observers, for example after a
                // rotation, so clearing it stops the toast and event from repeating.
                iapViewModel.notifyProState.value = false
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                iapViewModel.isProState.collect { isPro ->
                    if (isPro){
                        EventBus.getDefault().postSticky(ResetActivity(true, "MainActivity"))
                        // notifyProState is cleared before the screen closes so a pending true is
                        // not handled again.
                        iapViewModel.notifyProState.value = false
                        finish()
                    }
                }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                iapViewModel.isProByYearState.collect { isPro ->

                }
            }
        }
    }

    /**
     * Back leaves this screen with no extra confirmation step.
     */
    override fun pressBack() {
       finish()
    }
}
