package app.subscription

import android.app.Activity
import app.core.StoreProduct

/**
 * The purchase actions of the subscription screens: the main activity offers them and hands each
 * to its billing (SubscriptionBilling), which implements them against the store.
 */
interface SubscriptionListener {
    fun subscribe(activity: Activity, productParam: StoreProduct)

    /** Replaces the subscription bought with the purchase token oldSku by productParam. */
    fun startSubscription(activity: Activity, oldSku: String, productParam: StoreProduct)

    fun restorePurchase()
}
