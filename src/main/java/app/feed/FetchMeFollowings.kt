/*
 * Requests followings with no user id passed, for pageSource's current page, and re-emits every
 * value mapped through a PaginatedResponseMapper of pageSource.
 */
package app.feed

import app.ResourcePaginated
import app.network.PaginatedResponseMapper
import com.jalrilia.training.user.UserObject
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

suspend fun FlowCollector<ResourcePaginated<UserObject>>.FetchMeFollowings(
    client: UserRepository,
    pageSource: ResourcePaginated<UserObject>
) {
    // Any error handed to the callback is rethrown.
    return emitAll(
        client.requestWithMapper(
            client.userService.getFollowings(pageSource.currentPage),
            "fetchMeFollowings",
            PaginatedResponseMapper(pageSource),
            { throw it }
        )
    )
}
