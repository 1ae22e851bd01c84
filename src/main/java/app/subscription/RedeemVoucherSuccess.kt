/*
 * Puts the view model's user state into Loading, which RedeemVoucher does as its flow starts.
 */
package app.subscription

import com.jalrilia.UiState
import com.jalrilia.subscription.SubscriptionViewModel

class RedeemVoucherSuccess(private val viewModel: SubscriptionViewModel) {
    suspend operator fun invoke() {
        viewModel.mutableUserState.value = UiState.Loading
    }
}
