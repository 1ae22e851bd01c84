/*
 * Requests followers with no user id passed, for pageSource's current page, and maps the response
 * through a PaginatedResponseMapper built from that same pageSource.
 */
package app.feed

import app.ResourcePaginated
import app.network.PaginatedResponseMapper
import com.jalrilia.training.user.UserObject
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

suspend fun FlowCollector<ResourcePaginated<UserObject>>.FetchMeFollowers(
    client: UserRepository,
    pageSource: ResourcePaginated<UserObject>
) {
    // Each request-flow value is forwarded; the error callback rethrows.
    return emitAll(
        client.requestWithMapper(
            client.userService.getFollowersByPage(pageSource.currentPage),
            "fetchMeFollowers",
            PaginatedResponseMapper(pageSource),
            { throw it }
        )
    )
}
