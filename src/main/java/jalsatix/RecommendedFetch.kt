/*
 * Emits the repository flow for recommended workouts of a sport into the calling collector,
 * passing null for both further api arguments and using no response mapper.
 */
package jalsatix

import com.jalrilia.training.JalriliaSport
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

public suspend fun FlowCollector<Any?>.fetchRecommended(
    repository: WorkoutRepository,
    sport: JalriliaSport,
) {
    emitAll(
        repository.requestFlow(
            response = repository.api.getRecommendedWorkouts(sport.value, null, null),
            function = "recommendedForMe",
            onErrorResponse = RecommendedErrorRethrow,
        )
    )
}
