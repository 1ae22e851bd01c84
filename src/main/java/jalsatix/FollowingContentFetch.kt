package jalsatix

import app.ResourcePaginated
import app.network.PaginatedResponseMapper
import app.network.requestWithMapper
import com.jalrilia.content.Workout
import com.jalrilia.training.JalriliaSport
import util.flow.FlowCollector
import util.flow.emitAll

/**
 * Emits the followed-content page for sport. Page and limit are sent from query, and the mapper is
 * built from that same query.
 */
public suspend fun FlowCollector<Any?>.fetchFollowingContent(
    repository: WorkoutRepository,
    sport: JalriliaSport,
    query: ResourcePaginated<Workout>,
) {
    emitAll(
        repository.requestWithMapper(
            apiCall = repository.api.getFollowingsWorkouts(sport.value, query.currentPage, query.limit),
            dataDescription = "followingContent",
            responseMapper = PaginatedResponseMapper(query),
            onError = FollowingErrorRethrow,
        ),
        this,
    )
}
