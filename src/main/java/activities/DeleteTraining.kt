/*
 * Requests deletion of one activity and relays requestUnit's result; the service call happens only
 * once the returned flow is collected, once per collection.
 */
package activities

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

class DeleteTraining(
    private val repository: ActivitiesRepository2
) {
    suspend operator fun invoke(activityId: Int): Flow<Unit> {
        return flow {
            val response = repository.activitiesService.deleteTraining(activityId)
            // Errors passed to the handler are rethrown.
            emitAll(
                repository.requestUnit(
                    response,
                    function = "deleteTraining $activityId",
                    onErrorResponse = { throw it }
                )
            )
        }
    }
}
