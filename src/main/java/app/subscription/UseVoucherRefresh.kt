/*
 * Maps the Unit emitted by a successful voucher request to a cold GetSubscriptionCall flow.
 */
package app.subscription

import kotlinx.coroutines.flow.flow

internal class UseVoucherRefresh(
    private val repositoryRef: SubscriptionRepository,
) {
    suspend operator fun invoke(result: Unit) = flow(GetSubscriptionCall(repositoryRef)::collect)
}
