package app.subscription

import Xh.B_2
import Xh.h_2
import Xh.w_2
import Xh.z_2
import kotlinx.coroutines.flow.FlowCollector
import app.network.RemoteRepository

class UseVoucherCall(
    private val repositoryRef: SubscriptionRepository,
    private val voucherCode: String,
) {
    suspend fun collect(collector: FlowCollector<Any?>) {
        val response = repositoryRef.subscriptionService.useVoucher(voucherCode)
        // executeUnit yields Unit on success, which is why UseVoucherRefresh takes Unit.
        val flow = repositoryRef.executeUnit(
            response = response,
            requestName = "useVoucher",
            errorMapper = UseVoucherErrorMapper,
            params = RemoteRepository.RemoteRepositoryParams(
                4, repositoryRef.jalriliaContext.isDebug, true,
            ),
        )
        val refresh = UseVoucherRefresh(repositoryRef)
        // bufferSize, h_2.h and z_2 here follow the same order as in
        // CreateAndroidSubscriptionCall; keep both in step.
        val bufferSize = B_2.a
        h_2.h(collector)
        val safeCollector = z_2(collector)
        flow.collect(w_2.a(safeCollector, refresh::invoke))
    }
}
