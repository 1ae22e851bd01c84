/*
 * Holds a single notifications page and emits exactly that page into whichever flow collector run
 * is given.
 */
package app.profile

import app.ResourcePaginated
import app.core2.NotificationItem
import kotlinx.coroutines.flow.FlowCollector

class ScopeRunner(
    private val value: ResourcePaginated<NotificationItem>,
) {
    suspend fun run(scope: FlowCollector<ResourcePaginated<NotificationItem>>) {
        scope.emit(value)
    }
}
