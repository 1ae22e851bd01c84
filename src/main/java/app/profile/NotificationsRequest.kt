package app.profile

import app.ResourcePaginated
import app.core2.NotificationItem
import app.flow.CollectorAdapter
import app.flow.FlowCollector
import app.flow.FlowUtils
import app.network.PaginatedResponseMapper
import app.network.RemoteRepository

class NotificationsRequest(
    private val repository: ProfileRepository,
    private val request: ResourcePaginated<NotificationItem>,
) {
    suspend fun collect(collector: FlowCollector<ResourcePaginated<NotificationItem>>) {
        // Page and page size come from the caller's request, and the mapper gets the same request
        // to build the resulting page.
        val response = repository.api.getMyNotifications(request.page, request.perPage)
        val mapper = PaginatedResponseMapper(request)
        val flow = RemoteRepository.requestWithMapper(
            repository = repository,
            response = response,
            collectKey = "getMyNotifications",
            responseMapper = mapper,
            errorMapper = NotificationsErrorMapper,
        )
        // Each emitted page is cached on the repository before reaching the collector
        val adapter = CollectorAdapter(
            outer = collector,
            inner = NotificationsCollector(repository),
        )
        // The flow is collected through the adapter after FlowUtils.prepare, not through
        // FlowUtils.collect, so that each page is cached.
        FlowUtils.prepare(collector)
        flow.collect(adapter)
    }
}
