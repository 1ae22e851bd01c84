/*
 * Fetches the top three ranking entries for scenic or map-mode content and emits them into a flow
 * collector. The constructor's page is sent as the first service argument with a count of 3. The
 * response is wrapped by the repository's requestFlow, with errors rethrown, and other content
 * types throw NotImplementedError.
 */
package app.ranking.ui

import com.jalrilia.training.JalriliaContent
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class RankTop3Loader(private val content: JalriliaContent,
                     private val rankRepository: RankRepository,
                     private val page: Int
) {
    suspend operator fun FlowCollector<RankTop3>.invoke() {
        when (content) {
            JalriliaContent.SCENIC              -> {
                rankRepository.scenicVideoService.getTop3Activities(page, 3)
                    .run {
                        rankRepository.requestFlow<RankTop3, RankTop3>(
                            response = this,
                            function = "getRankTop3Scenic",
                            onErrorResponse = { throw it },
                        )
                    }
            }

            JalriliaContent.MAPMODE             -> {
                rankRepository.mapModeService.getTop3Activities(page, 3)
                    .run {
                        // Same request shape as the scenic branch; only the service and the
                        // function label passed to requestFlow differ.
                        rankRepository.requestFlow<RankTop3, RankTop3>(
                            response = this,
                            function = "getRankTop3Coaching",
                            onErrorResponse = { throw it },
                            )
                    }
            }

            else -> throw NotImplementedError("No getRankTop3 implemented for type: $content")
        }.let { emitAll(it) }

    }
}
