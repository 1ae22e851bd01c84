/*
 * Sends a status change for one activity and relays requestUnit's result; being a cold flow, the
 * request is made only when collected, and again on each collection.
 */
package activities

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

class ChangeTrainingStatus(
    private val repository: ActivitiesRepository2
) {
    suspend operator fun invoke(
        activityId: Int,
        status: String
    ): Flow<Unit> {
        return flow {
            val response = repository.activitiesService.updateStatus(
                activityId = activityId,
                status = status
            )
            // The error handler rethrows whatever it is given.
            emitAll(
                repository.requestUnit(
                    response,
                    function = "changeStatusTraining $activityId $status",
                    onErrorResponse = { throw it }
                )
            )
        }
    }
}
