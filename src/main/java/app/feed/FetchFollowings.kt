/*
 * Requests the followings of the user with the given id for pageSource's current page and re-emits
 * every value of the returned flow.
 */
package app.feed

import app.ResourcePaginated
import app.network.PaginatedResponseMapper
import com.jalrilia.training.user.UserObject
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

suspend fun FlowCollector<ResourcePaginated<UserObject>>.FetchFollowings(
    client: UserRepository,
    id: Int,
    pageSource: ResourcePaginated<UserObject>
) {
    // The error callback rethrows whatever it is given.
    return emitAll(
        client.requestWithMapper(
            client.userService.getUserFollowings(id, pageSource.currentPage),
            "fetchFollowings",
            PaginatedResponseMapper(pageSource),
            { throw it }
        )
    )
}
