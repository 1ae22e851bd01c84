package app.discovery

import Xh.g_2
import Xh.h_2
import app.network.RemoteRepository

internal class ScenicSectionsLoader(
    private val owner: ApiClient2,
    private val sectionId: Int
) {
    /**
     * Fetches the sections for sectionId and collects them into the scope; request failures
     * propagate unchanged.
     */
    suspend fun load(scope: g_2<Any?>) {
        val request = owner.scenicVideoService.getSections(sectionId)
        val flow = RemoteRepository.requestFlow(
            client = owner,
            request = request,
            service = "getSectionsScenic",
            onError = ScenicSectionsErrorHandler.instance
        )
        h_2.g(flow, scope)
    }
}
