package app.discovery

import com.jalrilia.common.GroupLang
import kotlinx.coroutines.flow.FlowCollector

internal class CoachingLanguagesLoader(
    private val owner: VideoRepository
) {
    /**
     * Requests the coaching languages and collects them into the scope; any request failure is
     * rethrown by the error handler.
     */
    suspend fun load(scope: FlowCollector<Any?>) {
        val request = owner.coachingVideoService.getLangs()
        val flow = owner.requestFlow<_, List<GroupLang>>(
            response = request,
            function = "getCoachingLanguages",
            onErrorResponse = CoachingLanguagesErrorHandler.instance
        )
        // Each emitted language list is kept on the owner while the flow is collected into the scope
        flow.collect { owner.groupLangs = it; scope.emit(it) }
    }
}
