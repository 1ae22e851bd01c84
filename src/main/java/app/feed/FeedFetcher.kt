/*
 * Requests one feed page by current page and limit, passes the response through the repository
 * with a paginated mapper tied to the same page request, and emits all mapped values to the
 * collector given to invoke.
 */
package app.feed

import app.ResourcePaginated
import app.network.PaginatedResponseMapper
import com.jalrilia.api.RemoteRepositoryException
import feed.ui.UserEntry
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class FeedFetcher(
    private val repository: UserRepository,
    private val pageRequest: ResourcePaginated<UserEntry>
) {

    /**
     * Rethrows the exception as is, so it never returns normally.
     */
    private object FeedErrorMapper : (RemoteRepositoryException) -> Nothing by {
        throw it
    }

    suspend operator fun invoke(scope: FlowCollector<ResourcePaginated<UserEntry>>) {
        val response = repository.userService.getFeed(pageRequest.currentPage, pageRequest.limit)
        val result = repository.requestWithMapper(
            response,
            "getFeed",
            PaginatedResponseMapper<UserEntry, UserEntry>(pageRequest),
            FeedErrorMapper
        )
        scope.emitAll(result)
    }
}
