/*
 * Requests followers using pageSource's limit and current page, maps the results through
 * PaginatedMapper with mapAuthor, and re-emits every value.
 */
package app.feed

import app.ResourcePaginated
import app.network.PaginatedMapper
import com.jalrilia.common.Author
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

suspend fun FlowCollector<Any?>.FetchMyFollowers(
    client: UserRepository,
    pageSource: ResourcePaginated<Any?>,
    mapAuthor: (Author?) -> Any
) {
    // No error callback is passed here.
    return emitAll(
        client.requestMappedWithDefaults(
            client.userService.getFollowers(pageSource.limit, pageSource.currentPage),
            "fetchMyFollowers",
            PaginatedMapper(pageSource, mapAuthor)
        )
    )
}
