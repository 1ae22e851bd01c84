package app.feed

import app.ResourcePaginated
import app.network.PaginatedResponseMapper
import app.network.RemoteRepository
import com.jalrilia.training.user.UserObject
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

/**
 * Only pageSource.currentPage selects the page, and that same pageSource goes to the mapper.
 */
suspend fun FlowCollector<Any?>.FetchMeFollowings(
    client: UserRepository,
    pageSource: ResourcePaginated<UserObject>
) {
    // The error lambda rethrows; emitAll returns only after the request flow completes.
    return emitAll(
        RemoteRepository.requestWithMapper(
            client,
            client.userService.getFollowings(pageSource.currentPage),
            "fetchMeFollowings",
            PaginatedResponseMapper(pageSource),
            { throw it }
        )
    )
}
