/*
 * Redeems a voucher and then fetches the subscription again. collect passes voucherCode to
 * useVoucher and wraps the response with executeUnit under the name "useVoucher", with an error
 * mapper that rethrows. Each Unit emitted on success becomes a UseVoucherRefresh flow, so the
 * collector receives SubscriptionContainer values and GetSubscriptionSuccessHandler updates
 * application state.
 */
package app.subscription

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flatMapConcat
import app.network.RemoteRepository

class UseVoucherCall(
    private val repositoryRef: SubscriptionRepository,
    private val voucherCode: String,
) {
    @OptIn(ExperimentalCoroutinesApi::class)
    suspend fun collect(collector: FlowCollector<SubscriptionContainer>) {
        val response = repositoryRef.subscriptionService.useVoucher(voucherCode)
        val flow = repositoryRef.executeUnit(
            response = response,
            function = "useVoucher",
            onErrorResponse = UseVoucherErrorMapper,
            args = RemoteRepository.RemoteRepositoryParams(
                repositoryRef.jalriliaContext.isDebug, true,
            ),
        )
        val refresh = UseVoucherRefresh(repositoryRef)
        // After the voucher is used, the subscription is fetched again, as in
        // CreateAndroidSubscriptionCall.
        collector.emitAll(flow.flatMapConcat { refresh(it) })
    }
}
