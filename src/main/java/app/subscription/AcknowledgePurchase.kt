/*
 * Sends a purchase to the billing repository for validation only while it is still unacknowledged;
 * acknowledged purchases are skipped.
 */
package app.subscription

import com.android.billingclient.api.Purchase
import kotlinx.coroutines.CoroutineScope

class AcknowledgePurchase(
    private val repository: SubscriptionBilling,
    private val purchase: Purchase
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        if (!purchase.isAcknowledged) {
            repository.validatePurchase(purchase)
        }
    }
}
