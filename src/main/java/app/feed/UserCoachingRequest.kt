package app.feed

import app.ResourcePaginated
import com.jalrilia.api.RemoteRepositoryException
import com.jalrilia.content.CoachingObject
import com.jalrilia.training.JalriliaSport
import app.filter.ui.FilterKey
import filter.getMax
import filter.getMin
import filter.getSelectedStrings
import filter.isSelected
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import app.network.PaginatedResponseMapper
import network.requestPaginated

/**
 * Fetches coaching for the given userId, not necessarily the signed-in user. Both duration bounds
 * come from one DURATION filter.
 */
class UserCoachingRequest(
    private val userId: Int,
    private val api: UserRepository,
    private val sport: JalriliaSport?,
    private val page: ResourcePaginated<CoachingObject>,
) {
    companion object {
        /**
         * Rethrows the exception unchanged, so a failed request propagates out of fetch instead of
         * being mapped.
         */
        private val UserCoachingErrorHandler: (RemoteRepositoryException) -> Nothing = {
            throw it
        }
    }

    suspend fun fetch(scope: FlowCollector<ResourcePaginated<CoachingObject>>) {
        // Suspends until the paginated flow completes. withSound is a selection flag, while
        // difficulty and language send the selected strings.
        scope.emitAll(
            api.requestPaginated(
                api.userService.getUserCoachings(
                    userId = userId,
                    sportId = sport?.identifier,
                    limit = page.limit,
                    page = page.currentPage,
                    sortBy = page.sort?.type?.identifier,
                    sortDirection = page.sort?.direction?.identifier,
                    null,
                    fromDuration = page.filters.getMin(FilterKey.DURATION),
                    toDuration = page.filters.getMax(FilterKey.DURATION),
                    difficulty = page.filters.getSelectedStrings(FilterKey.DIFFICULTY),
                    null,
                    language = page.filters.getSelectedStrings(FilterKey.LANGUAGE),
                    withSound = page.filters.isSelected(FilterKey.WITH_SOUND),
                ),
                moduleId = "getUserCoaching",
                paginationRequest = PaginatedResponseMapper(page),
                errorMapper = UserCoachingErrorHandler,
            )
        )
    }
}
