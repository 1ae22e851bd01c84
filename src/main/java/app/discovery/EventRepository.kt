/*
 * Remote repository that exposes the events API to callers such as the subscribe lambda.
 */
package app.discovery

import app.core.ApplicationMonitoring
import app.core.AppConfig
import app.core.AuthSessionStore
import app.events.api.EventsApi
import app.network.RemoteRepository

class EventRepository(
    val eventService: EventsApi,
    applicationMonitoring: ApplicationMonitoring,
    jalriliaContext: AppConfig,
    sessionManager: AuthSessionStore,
) : RemoteRepository(applicationMonitoring, jalriliaContext, sessionManager) {
    /**
     * Fixed label this repository reports through the base-class override.
     */
    override fun repositoryName(): String = "EventRepository"


}
