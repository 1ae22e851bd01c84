package jalsatix

import com.jalrilia.training.JalriliaSport
import app.network.requestFlow
import util.flow.FlowCollector
import util.flow.emitAll

/**
 * Emits recently trained workouts for sport. The caller passes no query, and the second argument
 * stays null.
 */
public suspend fun FlowCollector<Any?>.fetchRecentlyTrained(
    repository: WorkoutRepository,
    sport: JalriliaSport,
) {
    emitAll(
        repository.requestFlow(
            apiCall = repository.api.getLastTrainedWorkouts(sport.value, null),
            dataDescription = "fetchRecentlyTrained",
            onError = RecentlyTrainedErrorRethrow,
        ),
        this,
    )
}
