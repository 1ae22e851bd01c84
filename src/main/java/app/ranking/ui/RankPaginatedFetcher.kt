/*
 * Loads one page of ranking data for the current paging state and emits the mapped results into a
 * flow collector. The content type chooses the network call: only SCENIC is handled, and any other
 * value throws NotImplementedError before a request is made. The call goes through the
 * repository's request helper with a PaginatedMapper built from the paging state and the item
 * mapper, and every value of the resulting flow is forwarded.
 */
package app.ranking.ui

import app.ResourcePaginated
import com.jalrilia.ranking.RankUIState
import com.jalrilia.training.JalriliaContent
import app.eventdata.RankChallenge
import app.filter.ui.FilterKey
import app.filter.ui.getMax
import app.filter.ui.getMin
import app.filter.ui.getSelectedText
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import app.network.PaginatedMapper

class RankPaginatedFetcher(
    private val pageSize: Int,
    private val repository: RankRepository,
    private val content: JalriliaContent,
    private val pagingState: ResourcePaginated<RankUIState>,
    private val mapper: (RankChallenge) -> RankUIState,
) {
    suspend operator fun invoke(collector: FlowCollector<ResourcePaginated<RankUIState>>) {

        val userRankingResponse = when (content) {

            JalriliaContent.SCENIC -> {
                val pageNumber = pagingState.currentPage
                val filters = pagingState.filters
                // The page number and the gender and age filters come from pagingState; pageSize
                // is sent as id, and limit is null.
                repository.eventService.getEventRanking(
                    id = pageSize,
                    sex = filters.getSelectedText(FilterKey.GENDER),
                    page = pageNumber,
                    limit = null,
                    ageMin = filters.getMin(FilterKey.AGE),
                    ageMax = filters.getMax(FilterKey.AGE),
                )
            }

            else -> throw NotImplementedError("No getRankPaginated implemented for type: $content")
        }
        // The helper receives the call, a tag string and a PaginatedMapper that pairs the paging
        // state with the per-item mapper.
        val response =
            repository.requestMappedWithDefaults(
                userRankingResponse, "getRankPaginated",
                PaginatedMapper(
                    pagingState,
                    mapper
                ),
            ) { throw it } // repository failures are rethrown into the flow
        // emitAll suspends until the response flow completes, so invoke returns only after every
        // value has reached the collector.
        collector.emitAll(response)
    }
}
