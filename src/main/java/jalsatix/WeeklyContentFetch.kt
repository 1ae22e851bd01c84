package jalsatix

import com.jalrilia.training.JalriliaSport
import app.network.requestFlow
import util.flow.FlowCollector
import util.flow.emitAll

/**
 * Emits the weekly workouts for sport. The caller passes no query, and the second argument stays
 * null.
 */
public suspend fun FlowCollector<Any?>.fetchWeeklyContent(
    repository: WorkoutRepository,
    sport: JalriliaSport,
) {
    emitAll(
        repository.requestFlow(
            apiCall = repository.api.getWeeklyWorkouts(sport.value, null),
            dataDescription = "getWeeklyContent",
            onError = WeeklyContentErrorRethrow,
        ),
        this,
    )
}
