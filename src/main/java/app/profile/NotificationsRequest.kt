/*
 * Loads one page of the user's notifications, maps the paginated response using the requesting
 * page, caches every emitted page on the repository, then forwards it to the collector.
 */
package app.profile

import app.ResourcePaginated
import app.core2.NotificationItem
import app.network.PaginatedResponseMapper
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.onEach

class NotificationsRequest(
    private val repository: ProfileRepository,
    private val request: ResourcePaginated<NotificationItem>,
) {
    suspend fun collect(collector: FlowCollector<ResourcePaginated<NotificationItem>>) {
        // Page number and page size both come from the incoming request object.
        val response = repository.profileService.getMyNotifications(request.currentPage, request.limit)
        val mapper = PaginatedResponseMapper<NotificationItem, NotificationItem>(request)
        // NotificationsErrorMapper is passed as the error handler and rethrows the exception
        // unchanged.
        val flow = repository.requestWithMapper(
            response,
            "getMyNotifications",
            mapper,
            NotificationsErrorMapper,
        )
        // Each emitted page is cached on the repository before reaching the collector
        collector.emitAll(flow.onEach(NotificationsCollector(repository)::emit))
    }
}
