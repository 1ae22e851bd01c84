package app.subscription

import app.core.StoreProduct
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener

/**
 * Receives the store's details of the application's products and keeps them, with the enabled
 * products, in the application state, where the billing reads them (SubscriptionBilling.billingHelper).
 */
class ProductDetailsHandler(
    private val productList: Set<StoreProduct>,
    private val billing: SubscriptionBilling,
) : ProductDetailsResponseListener {

    override fun onProductDetailsResponse(billingResult: BillingResult, productDetailsList: List<ProductDetails>) {
        billing.applicationMonitoring.log("Product details - status : ${billingResult.responseCode}")
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            billing.applicationStateHandler.updateSubscriptionContext(InAppProductMapper(productDetailsList, productList))
        }
    }
}
