/*
 * Runs Play Billing subscription purchases: it connects the BillingClient when the lifecycle
 * starts, queries details for the configured products, launches purchase or replacement flows, and
 * turns each purchase into a backend subscription that is then acknowledged and tracked with
 * Adjust. initialize must run before anything else because it fills the lateinit collaborators,
 * builds the client and registers the lifecycle observer. Purchases come in through
 * onPurchasesUpdated, which goes via validatePurchase, or through restorePurchase, which calls
 * subscribeToPurchase directly; both end in acknowledgeAndTrack. Progress and outcome reach the
 * caller through callback, and the product mapping is reread from application state on every
 * billingHelper access.
 */
package app.subscription

import android.app.Activity
import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.coroutineScope
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustPlayStoreSubscription
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.acknowledgePurchase
import com.jalrilia.subscription.SubscriptionException
import java.util.Calendar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.launch
import timber.log.Timber
import app.settings.ApplicationStateHandler
import app.device2.DeviceRepository
import app.core.ApplicationMonitoring
import app.core.AppConfig
import app.core.StoreProduct
import app.R

/**
 * One instance serves as lifecycle observer, connection state listener and purchase listener, so
 * the same object is handed to addObserver, startConnection and setListener.
 */
class SubscriptionBilling : SubscriptionListener, DefaultLifecycleObserver, BillingClientStateListener, PurchasesUpdatedListener {

    //region Lateinit properties
    private lateinit var scope: CoroutineScope
    lateinit var billingClient: BillingClient
    /**
     * Starts empty and is set only in acknowledgeAndTrack, so restorePurchase reports failure
     * until this instance has acknowledged a purchase.
     */
    private var purchaseToken: String? = ""
    lateinit var applicationMonitoring: ApplicationMonitoring
    lateinit var subscriptionRepository: SubscriptionRepository
    lateinit var applicationProductList: Set<StoreProduct>
    internal lateinit var applicationStateHandler: ApplicationStateHandler
    private lateinit var deviceRepository: DeviceRepository
    lateinit var callback: PurchaseCallbacks
    //endregion

    init {
        promoStartDate.set(2023, 11, 8) // 8 DEC 2023
        promoEndDate.set(2023, 11, 24) // 24 DEC 2023
    }

    /**
     * fromExisting is passed unchanged to the SUCCEED callback: restorePurchase passes true and
     * validatePurchase passes false.
     */
    private suspend fun subscribeToPurchase(purchase: Purchase, fromExisting: Boolean) {
        val tokenParams = AcknowledgePurchaseParams.newBuilder()
        tokenParams.setPurchaseToken(purchase.purchaseToken)

        val product = billingHelper.productsForPurchase(purchase)

        // When the mapper has no product for this purchase, FAILURE is reported before
        // IN_PROGRESS, and no device registration or acknowledgement happens.
        if (product.isEmpty()) {
            applicationMonitoring.log("No product available for purchase (empty list)")
            callback.onStatusChanged(SubscriptionStatus.FAILURE)
            return
        }

        val applicationProduct = product[0]
        val prodDetail = billingHelper.findProductForPurchase(purchase)

        // Pricing phase reported to Adjust once the purchase is acknowledged
        val helper = billingHelper
        val pricingDetail = helper.findProductForPurchase(purchase)
        val pricingPhaseItem = if (helper.isLegacy(pricingDetail)) {
            helper.getLegacyPricingPhase(helper.getSubscriptionOfferDetail(pricingDetail))
        } else {
            helper.getBasePricingPhase(helper.getSubscriptionOfferDetail(pricingDetail))
        }

        callback.onStatusChanged(SubscriptionStatus.IN_PROGRESS)

        // Below, device registration completes before subscription creation starts. A registration
        // error is wrapped by the first catch, wrapped again by the second, and the third records
        // it and reports FAILURE without rethrowing, so collect receives nothing. Every failure
        // passes the second catch, so the recorded message is built from "Subscription creation
        // failed" and carries the earlier exception as cause.
        val token = purchase.purchaseToken

        // The device is registered before the subscription is created
        deviceRepository.registerDevice(null, null)
            .catch { e -> throw SubscriptionException("Device registration failed", e) }
            .flatMapConcat { CreateSubscription(this, applicationProduct, token)(subscriptionRepository.cacheStore.getDeviceIdentifier()) }
            .catch { e -> throw SubscriptionException("Subscription creation failed", e) }
            .catch { e ->
                applicationMonitoring.recordException(SubscriptionException("Failed to subscribe", Throwable("${"Can't create subscription : "}${e.message}", e.cause)))
                // catch operators cover only upstream stages, so an exception thrown by
                // acknowledgeAndTrack inside collect is not handled here and propagates out of
                // subscribeToPurchase.
                callback.onStatusChanged(SubscriptionStatus.FAILURE)
            }
            .collect { subscriptionResult ->
                acknowledgeAndTrack(subscriptionResult, purchase, tokenParams, prodDetail, pricingPhaseItem, fromExisting)
            }
    }

    private suspend fun acknowledgeAndTrack(subscriptionResult: SubscriptionContainer, purchase: Purchase, tokenParams: AcknowledgePurchaseParams.Builder, productDetails: ProductDetails?, pricingPhaseItem: ProductDetails.PricingPhase?, fromExisting: Boolean) {
        // The token is stored before acknowledgement, so restorePurchase can run later even if a
        // following step throws.
        purchaseToken = purchase.purchaseToken
        purchaseToken?.let { callback.onPurchaseToken(it) }

        // The suspending call waits for the billing service's reply, so Adjust tracking and
        // SUCCEED follow the acknowledgement.
        billingClient.acknowledgePurchase(tokenParams.build())

        // If the pricing phase or product details lookup returned null, the !! throws
        // NullPointerException before anything is tracked or SUCCEED is reported.
        val subscription =
            AdjustPlayStoreSubscription(pricingPhaseItem!!.priceAmountMicros, pricingPhaseItem.priceCurrencyCode, productDetails!!.productId, purchase.orderId, purchase.signature, purchase.purchaseToken)

        subscription.setPurchaseTime(purchase.purchaseTime)
        Adjust.trackPlayStoreSubscription(subscription)
        callback.onStatusChanged(SubscriptionStatus.SUCCEED, subscriptionResult, fromExisting)
    }

    //region Static properties and functions
    companion object {
        /**
         * Companion Calendars are shared by all instances, and each construction sets them again
         * in init.
         */
        val promoStartDate: Calendar = Calendar.getInstance()
        private val promoEndDate: Calendar = Calendar.getInstance()
    }
    //endregion

    //region SubscriptionListener implementation
    override fun onBillingSetupFinished(
        billingResult: BillingResult,
    ) {
        applicationMonitoring.log("Setup billing finished - status : ${billingResult.responseCode}")

        // A non-OK setup result is only logged, so no product details are queried and the mapper
        // stays as it was.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            Timber.tag("InAppSubscription")
            Timber.i("onBillingSetupFinished <OK> - Querying purchases")

            val productList = applicationProductList
            // Each configured product is requested as a subscription by its productId;
            // ProductDetailsHandler receives the same set and this instance.
            if (billingClient.isReady) {
                val params = QueryProductDetailsParams.newBuilder()
                    .setProductList(
                        productList.map {
                            QueryProductDetailsParams.Product.newBuilder()
                                .setProductId(it.productId)
                                .setProductType(BillingClient.ProductType.SUBS)
                                .build()
                        },
                    )
                    .build()
                billingClient.queryProductDetailsAsync(params, ProductDetailsHandler(productList, this))
            } else {
                Timber.tag("InAppSubscription")
                Timber.e("Billing Client not ready")
            }
        }
    }

    override fun onBillingServiceDisconnected() {
        Timber.tag("InAppSubscription")
        Timber.e("onBillingServiceDisconnected")
        // Replaces the subscription context with a newly constructed InAppProductMapper, so later
        // billingHelper reads see that object rather than the previous one.
        applicationStateHandler.updateSubscriptionContext(InAppProductMapper())
    }

    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        list: List<Purchase>?,
    ) {
        Timber.tag("InAppSubscription")
        Timber.w("onPurchasesUpdated")
        applicationMonitoring.log("[SUBSCRIPTION] onPurchasedUpdated : ${billingResult.responseCode}")

        // Only OK starts processing; USER_CANCELED maps to CANCEL, and every other code, owned or
        // unavailable item included, maps to FAILURE.
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                // A null list does nothing and reports no status; each purchase gets its own
                // coroutine, so several can be processed concurrently.
                list?.forEach {
                    scope.launchPurchase(it)
                }
            }
            // Handle an error caused by a user cancelling the purchase flow.
            BillingClient.BillingResponseCode.USER_CANCELED -> {
                Timber.tag("InAppSubscription")
                Timber.w("onPurchasesUpdated: USER_CANCELED")
                callback.onStatusChanged(SubscriptionStatus.CANCEL)
            }
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                Timber.tag("InAppSubscription")
                Timber.w("onPurchasesUpdated: ITEM_ALREADY_OWNED")
                callback.onStatusChanged(SubscriptionStatus.FAILURE)
            }
            BillingClient.BillingResponseCode.ITEM_UNAVAILABLE -> {
                Timber.tag("InAppSubscription")
                Timber.w("onPurchasesUpdated: ITEM_UNAVAILABLE")
                callback.onStatusChanged(SubscriptionStatus.FAILURE)
            }
            else -> {
                // Handle any other error codes.
                Timber.tag("InAppSubscription")
                Timber.e("onPurchasesUpdated: UNHANDLED_CASE")
                callback.onStatusChanged(SubscriptionStatus.FAILURE)
            }
        }
    }

    /**
     * Runs on the lifecycle scope, so pending work is cancelled when the lifecycle reaches
     * DESTROYED.
     */
    private fun CoroutineScope.launchPurchase(purchase: Purchase) {
        launch { validatePurchase(purchase) }
    }

    /**
     * A missing product or offer token reports FAILURE without launching a flow; otherwise
     * IN_PROGRESS is reported and the final outcome arrives later in onPurchasesUpdated.
     */
    override fun subscribe(activity: Activity, productParam: StoreProduct) {
        applicationMonitoring.log("User want subscribe to ${productParam.productId}.")

        val product = billingHelper.findGoogleProduct(productParam)
        val offerDetail = billingHelper.getSubscriptionOfferDetail(product)
        val offerToken = offerDetail?.offerToken

        if (product != null && offerToken != null) {
            // Starts the purchase flow with selected subscription
            callback.onStatusChanged(SubscriptionStatus.IN_PROGRESS)

            val productDetailsParams =
                BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(product)
                    .setOfferToken(offerToken)
                    .build()

            val builder = BillingFlowParams
                .newBuilder()
                .setProductDetailsParamsList(listOf(productDetailsParams))

            val billingFlowParams = builder.build()

            billingClient.launchBillingFlow(activity, billingFlowParams)
        } else {
            callback.onStatusChanged(SubscriptionStatus.FAILURE)
        }
    }

    /**
     * Unlike subscribe, a missing product or offer token throws SubscriptionException instead of
     * reporting FAILURE.
     */
    override fun startSubscription(activity: Activity, oldSku: String, productParam: StoreProduct) {

        val product = billingHelper.findGoogleProduct(productParam)
        val offerDetail = billingHelper.getSubscriptionOfferDetail(product)
        val offerToken = offerDetail?.offerToken

        if (product == null || offerToken == null) {
            throw SubscriptionException("Google Billing Product not selected or not initialized")
        }

        // Starts the purchase flow with selected subscription
        callback.onStatusChanged(SubscriptionStatus.IN_PROGRESS)

        // Handling Upgrade - Downgrade of the current subscription
        val builder = BillingFlowParams.newBuilder()

        // oldSku is passed as the purchase token of the subscription being replaced.
        val subscriptionUpgradeDowngradeParam = BillingFlowParams.SubscriptionUpdateParams.newBuilder()
            .setOldPurchaseToken(oldSku)
            .setSubscriptionReplacementMode(3)
            .build()
        builder.setSubscriptionUpdateParams(subscriptionUpgradeDowngradeParam)

        val productDetailsParams =
            BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(product)
                .setOfferToken(offerToken)
                .build()

        val billingFlowParams = builder.setProductDetailsParamsList(listOf(productDetailsParams)).build()

        billingClient.launchBillingFlow(activity, billingFlowParams)
    }
    //endregion


    override fun restorePurchase() {
        // Both early exits report FAILURE with fromExisting true and the same message resource.
        if (!billingClient.isReady) {
            Timber.tag("InAppSubscription")
            Timber.e("Billing client is not ready")
            callback.onStatusChanged(SubscriptionStatus.FAILURE, null, true, R.string.gps_not_connected)
            return
        } else if (purchaseToken.isNullOrBlank()) {
            Timber.tag("InAppSubscription")
            Timber.e("No InApp purchase found")
            applicationMonitoring.log("No InApp purchase found")

            callback.onStatusChanged(SubscriptionStatus.FAILURE, null, true, R.string.gps_not_connected)
            return
        }

        val params = QueryPurchasesParams
            .newBuilder()
            .setProductType(BillingClient.ProductType.SUBS)
            .build()
        // When the query returns no purchases, no status is reported; otherwise only the first
        // purchase is resubscribed, with fromExisting true and without the state or
        // acknowledgement checks of validatePurchase.
        billingClient.queryPurchasesAsync(params) { _, purchases ->
            if (purchases.isNotEmpty()) {
                scope.launch {
                    val purchase = purchases[0]
                    subscribeToPurchase(purchase, true)
                }
            }
        }
    }

    /**
     * Only PURCHASED purchases that are not yet acknowledged continue; pending or already
     * acknowledged ones are skipped silently with no status callback.
     */
    internal suspend fun validatePurchase(purchase: Purchase) {
        // Pending purchases are not processed
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
            Timber.tag("InAppSubscription")
            Timber.d("purchase before validation :%s", purchase.originalJson)

            if (!purchase.isAcknowledged) {
                subscribeToPurchase(purchase, false)
            }
        }
    }

    //region LifecycleObserver implementation
    override fun onCreate(owner: LifecycleOwner) {}
    override fun onStart(owner: LifecycleOwner) {
        // Connects on every start, and setup success then triggers a fresh product details query
        // in onBillingSetupFinished.
        billingClient.startConnection(this)
    }

    override fun onStop(owner: LifecycleOwner) {}
    override fun onDestroy(owner: LifecycleOwner) {}
    //endregion

    fun initialize(
        context: Context,
        lifecycle: Lifecycle,
        applicationMonitoring: ApplicationMonitoring,
        applicationStateHandler: ApplicationStateHandler,
        deviceRepository: DeviceRepository,
        subscriptionRepository: SubscriptionRepository,
        appParameters: AppConfig,
        callback: PurchaseCallbacks,
    ) {
        // Must run before any other member, since every lateinit used by the callbacks and by
        // billingHelper is assigned here.
        lifecycle.addObserver(this)
        scope = lifecycle.coroutineScope
        this.applicationMonitoring = applicationMonitoring
        this.applicationStateHandler = applicationStateHandler
        this.subscriptionRepository = subscriptionRepository
        this.deviceRepository = deviceRepository
        this.applicationProductList = appParameters.products
        this.callback = callback
        // enablePendingPurchases lets pending purchases reach onPurchasesUpdated, where
        // validatePurchase ignores them until their state is PURCHASED.
        billingClient = BillingClient.newBuilder(context)
            .setListener(this)
            .enablePendingPurchases()
            .build()
    }

    /**
     * Read from the current application state on each access.
     */
    val billingHelper: InAppProductMapper
        get() = applicationStateHandler.stateFlow.value.subscriptionContext
}
