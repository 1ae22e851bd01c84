package com.jalrilia.subscription

import androidx.lifecycle.ViewModel
import app.devicedata.UiMessage
import app.settings.ApplicationStateHandler
import app.subscription.SubscriptionContainer
import app.subscription.SubscriptionRepository
import com.jalrilia.UiState
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The model of the subscription screen. A voucher redemption (RedeemVoucher) runs through
 * [service] and reports its state, then the subscription it gives, in [mutableUserState].
 */
class SubscriptionViewModel(
    val service: SubscriptionRepository,
    private val applicationStateHandler: ApplicationStateHandler
) : ViewModel() {
    val mutableUserState: MutableStateFlow<UiState<SubscriptionContainer>> = MutableStateFlow(UiState.Idle)

    /** Shows [message] through the application's message bar. */
    fun showError(message: UiMessage) = applicationStateHandler.setPendingRequest(message)
}
