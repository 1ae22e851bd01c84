/*
 * Hands a purchase to the billing repository for validation every time, whether or not it is
 * already acknowledged.
 */
package app.subscription

import com.android.billingclient.api.Purchase
import kotlinx.coroutines.CoroutineScope

class ProcessPurchase(
    private val repository: SubscriptionBilling,
    private val purchase: Purchase
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        repository.validatePurchase(purchase)
    }
}
