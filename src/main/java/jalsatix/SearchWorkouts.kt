/*
 * Runs a workout search for a text and sport and replays the repository's resulting flow into the
 * calling collector. The query supplies paging, an optional sort and the filters, and the same
 * query builds the mapper applied to the response.
 */
package jalsatix

import app.ResourcePaginated
import app.filter.ui.FilterKey
import app.filter.ui.getMax
import app.filter.ui.getMin
import app.filter.ui.getSelectedStrings
import app.network.PaginatedResponseMapper
import com.jalrilia.content.Workout
import com.jalrilia.training.JalriliaSport
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

internal suspend fun FlowCollector<Any?>.searchWorkouts(
    repository: WorkoutRepository,
    searchText: String,
    sport: JalriliaSport,
    query: ResourcePaginated<Workout>,
) {
    // Sort type and direction both become null when query has no sort; the duration bounds and the
    // selected difficulty and workout-mode strings are each read from query's filters by their
    // key.
    emitAll(
        repository.requestWithMapper(
            response = repository.api.searchWorkouts(
                term = searchText,
                sport = sport.value,
                limit = query.limit,
                page = query.currentPage,
                sortType = query.sort?.type?.value,
                sortDirection = query.sort?.direction?.value,
                minDuration = query.filters.getMin(FilterKey.DURATION),
                maxDuration = query.filters.getMax(FilterKey.DURATION),
                difficulties = query.filters.getSelectedStrings(FilterKey.DIFFICULTY),
                modes = query.filters.getSelectedStrings(FilterKey.WORKOUT_MODE),
            ),
            function = "search",
            mapper = PaginatedResponseMapper(query),
            onErrorResponse = SearchErrorRethrow,
        )
    )
}
