/*
 * Redeems a voucher code by running the voucher call as a flow and mirroring its progress into the
 * view model's user state: Loading first, Success for each emitted subscription, and an error
 * report plus message on failure.
 */
package app.subscription

import com.jalrilia.subscription.SubscriptionViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onStart

class RedeemVoucher(
    private val viewModel: SubscriptionViewModel,
    private val voucherCode: String,
    private val message: String
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val service = viewModel.service
        val call = UseVoucherCall(service, voucherCode)
        // onStart sits above catch, so a failure there is handled too; the error is not rethrown,
        // so invoke returns normally.
        flow<SubscriptionContainer> { call.collect(this) }
            .onStart { RedeemVoucherSuccess(viewModel).invoke() }
            .catch { error -> RedeemVoucherErrorHandler(viewModel, message).invoke(this, error) }
            .collect(RedeemVoucherCollector(viewModel))
    }
}
