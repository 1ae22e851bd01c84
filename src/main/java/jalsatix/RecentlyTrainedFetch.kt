/*
 * Emits the repository flow for the sport's last-trained workouts into the caller's collector,
 * without paging or a response mapper; the api's second argument is passed as null.
 */
package jalsatix

import com.jalrilia.training.JalriliaSport
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

public suspend fun FlowCollector<Any?>.fetchRecentlyTrained(
    repository: WorkoutRepository,
    sport: JalriliaSport,
) {
    emitAll(
        repository.requestFlow(
            response = repository.api.getLastTrainedWorkouts(sport.value, null),
            function = "fetchRecentlyTrained",
            onErrorResponse = RecentlyTrainedErrorRethrow,
        )
    )
}
