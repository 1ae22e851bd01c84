/*
 * Fetches one page of the api's newest workouts for a sport, sending query's page and limit, and
 * passes every value of the repository flow, mapped by a paginated mapper built from that same
 * query, to the caller's collector.
 */
package jalsatix

import app.ResourcePaginated
import app.network.PaginatedResponseMapper
import com.jalrilia.content.Workout
import com.jalrilia.training.JalriliaSport
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

public suspend fun FlowCollector<Any?>.fetchNewContent(
    repository: WorkoutRepository,
    sport: JalriliaSport,
    query: ResourcePaginated<Workout>,
) {
    emitAll(
        repository.requestWithMapper(
            response = repository.api.getNewestWorkouts(sport.value, query.currentPage, query.limit),
            function = "getNewContent",
            mapper = PaginatedResponseMapper(query),
            onErrorResponse = NewContentErrorRethrow,
        )
    )
}
