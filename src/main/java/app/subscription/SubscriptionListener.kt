package app.subscription

import android.app.Activity
import app.core.StoreProduct

/**
 * The purchases a screen asks for: a subscription to a product, a change from the subscription of
 * another product (oldSku), and the restoration of the existing purchases. The billing
 * (SubscriptionBilling) does them; the main activity hands them to it.
 */
interface SubscriptionListener {
    fun subscribe(activity: Activity, productParam: StoreProduct)

    fun startSubscription(activity: Activity, oldSku: String, productParam: StoreProduct)

    fun restorePurchase()
}
