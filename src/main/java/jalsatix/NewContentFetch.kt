package jalsatix

import app.ResourcePaginated
import app.network.PaginatedResponseMapper
import app.network.requestWithMapper
import com.jalrilia.content.Workout
import com.jalrilia.training.JalriliaSport
import util.flow.FlowCollector
import util.flow.emitAll

/**
 * Emits the newest-workouts page for sport. Page and limit are sent from query, and the mapper is
 * built from that same query.
 */
public suspend fun FlowCollector<Any?>.fetchNewContent(
    repository: WorkoutRepository,
    sport: JalriliaSport,
    query: ResourcePaginated<Workout>,
) {
    emitAll(
        repository.requestWithMapper(
            apiCall = repository.api.getNewestWorkouts(sport.value, query.currentPage, query.limit),
            dataDescription = "getNewContent",
            responseMapper = PaginatedResponseMapper(query),
            onError = NewContentErrorRethrow,
        ),
        this,
    )
}
