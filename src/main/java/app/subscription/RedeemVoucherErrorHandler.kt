/*
 * Handles a failed voucher redemption: the error goes to the error reporter together with the
 * user-state holder, then the constructor's message is shown. Nothing is rethrown, so collection
 * ends normally.
 */
package app.subscription

import com.jalrilia.subscription.SubscriptionViewModel
import app.errors.ErrorReporter
import kotlinx.coroutines.flow.FlowCollector
import app.devicedata.ErrorMessages

class RedeemVoucherErrorHandler(
    private val viewModel: SubscriptionViewModel,
    private val message: String
) {
    suspend operator fun invoke(collector: FlowCollector<SubscriptionContainer>, error: Throwable) {
        ErrorReporter.report(error, viewModel.mutableUserState)
        viewModel.showError(ErrorMessages.from(message))
    }
}
