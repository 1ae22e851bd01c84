/*
 * Receives notification pages and assigns each one to the repository's cachedProfile property.
 */
package app.profile

import app.ResourcePaginated
import app.core2.NotificationItem

class NotificationsCollector(
    private val repository: ProfileRepository,
) {
    suspend fun emit(value: ResourcePaginated<NotificationItem>) {
        repository.cachedProfile = value
    }
}
