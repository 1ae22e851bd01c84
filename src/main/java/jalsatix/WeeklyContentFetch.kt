/*
 * Emits the repository flow for weekly workouts of a sport into the caller's collector, with null
 * as the api's second argument and no response mapper.
 */
package jalsatix

import com.jalrilia.training.JalriliaSport
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

public suspend fun FlowCollector<Any?>.fetchWeeklyContent(
    repository: WorkoutRepository,
    sport: JalriliaSport,
) {
    emitAll(
        repository.requestFlow(
            response = repository.api.getWeeklyWorkouts(sport.value, null),
            function = "getWeeklyContent",
            onErrorResponse = WeeklyContentErrorRethrow,
        )
    )
}
