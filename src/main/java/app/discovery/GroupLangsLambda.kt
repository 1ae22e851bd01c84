/*
 * Emits the repository's current group language list to a collector as one value, with no remote
 * request.
 */
package app.discovery

import com.jalrilia.common.GroupLang
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits [VideoRepository.groupLangs] to the collector.
 */
internal class GroupLangsLambda(
    private val coachRepository: VideoRepository
) {
    suspend operator fun invoke(collector: FlowCollector<List<GroupLang>>) =
        collector.emit(coachRepository.groupLangs)
}
