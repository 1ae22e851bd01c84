/*
 * Loads one page of a training's ranking and maps it for display: the service response goes to
 * requestMappedWithDefaults, which gets a PaginatedMapper built from the current page state and
 * the per-item mapper.
 */
package activities

import app.ResourcePaginated
import app.network.PaginatedMapper
import com.jalrilia.ranking.RankObject
import com.jalrilia.ranking.RankUIState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

class GetRanking(
    private val repository: ActivitiesRepository2,
) {
    suspend operator fun invoke(
        trainingId: Int,
        display5Best: Boolean,
        ui: ResourcePaginated<RankUIState>,
        domainMapper : (RankObject) -> RankUIState
    ): Flow<ResourcePaginated<RankUIState>> {
        return flow {
            // display5Best is sent as 1 or 0, and the call waits until the flow is collected.
            val response = repository.activitiesService.getRanking(trainingId, if (display5Best) 1 else 0)
            emitAll(
                repository.requestMappedWithDefaults(
                    response,
                    function = "Get ranking of training n°$trainingId",
                    mapper = PaginatedMapper(ui, domainMapper),
                    onErrorResponse = { throw it }
                )
            )
        }
    }
}
