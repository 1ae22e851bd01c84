/*
 * Maps a create-subscription response to a cold flow that runs GetSubscriptionCall when collected.
 */
package app.subscription

import kotlinx.coroutines.flow.flow

internal class CreateAndroidSubscriptionRefresh(
    private val repositoryRef: SubscriptionRepository,
) {
    suspend operator fun invoke(result: CreateSubscriptionResponse) =
        flow(GetSubscriptionCall(repositoryRef)::collect)
}
