/*
 * Stores each subscription emitted by the voucher flow as a Success state on the view model, so
 * the last emission wins.
 */
package app.subscription

import com.jalrilia.UiState
import com.jalrilia.subscription.SubscriptionViewModel
import kotlinx.coroutines.flow.FlowCollector

class RedeemVoucherCollector(private val viewModel: SubscriptionViewModel) : FlowCollector<SubscriptionContainer> {
    override suspend fun emit(value: SubscriptionContainer) {
        viewModel.mutableUserState.value = UiState.Success(value)
    }
}
