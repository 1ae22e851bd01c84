package app.discovery

import Xh.g_2
import Xh.h_2
import app.network.RemoteRepository

internal class PopularSearchTermsLoader(
    private val owner: ApiClient2
) {
    /**
     * Fetches the popular search terms and collects them into the scope; request failures
     * propagate unchanged.
     */
    suspend fun load(scope: g_2<Any?>) {
        val request = owner.scenicVideoService.getPopularSearchTerms()
        val flow = RemoteRepository.requestFlow(
            client = owner,
            request = request,
            service = "getPopularSearchTerms",
            onError = PopularSearchTermsErrorHandler.instance
        )
        h_2.g(flow, scope)
    }
}
