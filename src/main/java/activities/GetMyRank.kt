/*
 * Fetches the caller's ranking entry for an activity as a RankObject, going through the
 * repository's requestFlow with an error handler that rethrows.
 */
package activities

import com.jalrilia.ranking.RankObject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

class GetMyRank(
    private val repository: ActivitiesRepository2,
) {
    suspend operator fun invoke(activityId: Int, display5Best: Boolean): Flow<RankObject> {
        return flow {
            // The flag travels as an integer: true sends 1, false sends 0.
            val trainingIdVal = if (display5Best) 1 else 0
            val response = repository.activitiesService.getMyRanking(activityId, trainingIdVal)
            emitAll(
                repository.requestFlow(
                    response,
                    function = "getMyRank of activity n°$activityId",
                    onErrorResponse = { throw it }
                )
            )
        }
    }
}
