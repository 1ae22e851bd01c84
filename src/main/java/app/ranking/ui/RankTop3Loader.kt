package app.ranking.ui

import com.jalrilia.training.JalriliaContent
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

/**
 * Loads the top three ranking entries for the given content and page.
 */
class RankTop3Loader(private val content: JalriliaContent,
                     private val rankRepository: RankRepository,
                     private val page: Int
) {
    suspend operator fun FlowCollector<RemoteResponse<Top3Jalrilia>>.invoke() {
        // The when yields the flow to emit; unsupported content throws NotImplementedError
        // instead.
        when (content) {
            JalriliaContent.SCENIC              -> {
                // The count of 3 matches the top three shown.
                rankRepository.scenicVideoService.getRankTop3(page, 3)
                    .run {
                        rankRepository.requestFlow<Top3Jalrilia, Top3Jalrilia, Top3Jalrilia>(
                            responseData = this,
                            from = "getRankTop3Scenic",
                        ) { throw it }
                    }
            }

            JalriliaContent.MAPMODE             -> {
                rankRepository.mapModeService.getRankTop3(page, 3)
                    .run {
                        // Failures are rethrown by the handler rather than emitted.
                        rankRepository.requestFlow<Top3Jalrilia, Top3Jalrilia, Top3Jalrilia>(
                            responseData = this,
                            from = "getRankTop3Coaching",

                            ) { throw it }
                    }
            }

            else -> throw NotImplementedError("No getRankTop3 implemented for type: $content")
        }.let { emitAll(it) }

    }
}
