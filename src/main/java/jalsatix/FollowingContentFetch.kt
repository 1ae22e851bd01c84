/*
 * Fetches one page from the api's followings-workouts call for the given sport and replays every
 * value of the repository's resulting flow into the calling collector, suspending until it ends;
 * query supplies page and limit and also builds the response mapper.
 */
package jalsatix

import app.ResourcePaginated
import app.network.PaginatedResponseMapper
import com.jalrilia.content.Workout
import com.jalrilia.training.JalriliaSport
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

public suspend fun FlowCollector<Any?>.fetchFollowingContent(
    repository: WorkoutRepository,
    sport: JalriliaSport,
    query: ResourcePaginated<Workout>,
) {
    emitAll(
        repository.requestWithMapper(
            response = repository.api.getFollowingsWorkouts(sport.value, query.currentPage, query.limit),
            function = "followingContent",
            mapper = PaginatedResponseMapper(query),
            onErrorResponse = FollowingErrorRethrow,
        )
    )
}
