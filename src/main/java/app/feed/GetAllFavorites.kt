/*
 * Requests favorites for pageSource's page and limit and re-emits every value, mapped through a
 * PaginatedResponseMapper of pageSource.
 */
package app.feed

import app.Descriptor
import app.ResourcePaginated
import app.network.PaginatedResponseMapper
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

suspend fun FlowCollector<ResourcePaginated<Descriptor>>.GetAllFavorites(
    client: UserRepository,
    pageSource: ResourcePaginated<Descriptor>
) {
    // getFavorites takes page before limit; the error callback rethrows.
    return emitAll(
        client.requestWithMapper(
            client.userService.getFavorites(pageSource.currentPage, pageSource.limit),
            "getAllFavorites",
            PaginatedResponseMapper(pageSource),
            { throw it }
        )
    )
}
