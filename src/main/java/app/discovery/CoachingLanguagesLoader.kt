package app.discovery

import Xh.H_2
import Xh.g_2
import Xh.h_2
import app.network.RemoteRepository

internal class CoachingLanguagesLoader(
    private val owner: ApiClient2
) {
    /**
     * Requests the coaching languages and collects them into the scope; any request failure is
     * rethrown by the error handler.
     */
    suspend fun load(scope: g_2<Any?>) {
        val request = owner.coachingVideoService.getLangs()
        val flow = RemoteRepository.requestFlow(
            client = owner,
            request = request,
            service = "getCoachingLanguages",
            onError = CoachingLanguagesErrorHandler.instance
        )
        h_2.h(scope)
        // Each emitted language list is kept on the owner while the flow is collected into the scope
        flow.b(H_2.a(scope) { owner.groupLangs = it })
    }
}
