package app.subscription

/**
 * What the billing (SubscriptionBilling) reports to its host, the main activity: each status of
 * a purchase, with the subscription it gave, whether it was restored from an existing purchase,
 * and a message for a failure; and the purchase token.
 */
interface PurchaseCallbacks {
    fun onStatusChanged(status: SubscriptionStatus, container: SubscriptionContainer? = null, isVip: Boolean = false, messageRes: Int? = null)

    fun onPurchaseToken(token: String)
}
