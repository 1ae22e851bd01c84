/*
 * Fetches a training's session details as a TrainingDetailsSessionModel; the service call waits
 * until the flow is collected, and requestFlow's error handler rethrows whatever it receives.
 */
package activities

import app.dto.TrainingDetailsSessionModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

class GetTrainingDetails(
    private val repository: ActivitiesRepository2,

    ) {
    suspend operator fun invoke(activityId: Int): Flow<TrainingDetailsSessionModel> {
        return flow {
            // Runs again on every new collection.
            val response = repository.activitiesService.getTrainingDetails(activityId)
            emitAll(
                repository.requestFlow(
                    response,
                    function = "getTrainingDetails $activityId",
                    onErrorResponse = { throw it }
                )
            )
        }
    }
}
