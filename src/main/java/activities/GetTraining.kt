/*
 * Fetches a single training as a TrainingDetailsModel through requestFlow; the service is called
 * only when the flow is collected, and any error handed to the handler is rethrown.
 */
package activities

import com.jalrilia.training.TrainingDetailsModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

class GetTraining(
    private val repository: ActivitiesRepository2,
) {
    suspend operator fun invoke(activityId: Int): Flow<TrainingDetailsModel> {
        return flow {
            val response = repository.activitiesService.getTraining(activityId)
            emitAll(
                repository.requestFlow(
                    response,
                    function = "getTraining $activityId",
                    onErrorResponse = { throw it }
                )
            )
        }
    }
}
