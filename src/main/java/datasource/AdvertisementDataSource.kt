package datasource

import advertisement.AdvertisementService
import app.core.AppConfig
import app.core.ApplicationMonitoring
import app.core.AuthSessionStore
import app.network.RemoteRepository
import app.settings.ApplicationStateHandler

/**
 * The loaders and AdvertisementStateUpdater in this package reach the service and the state
 * handler through these internal properties.
 */
class AdvertisementDataSource(
    internal val advertisementService: AdvertisementService,
    internal val applicationStateHandler: ApplicationStateHandler,
    applicationMonitoring: ApplicationMonitoring,
    jalriliaContext: AppConfig,
    sessionManager: AuthSessionStore,
) : RemoteRepository(
    monitoring = applicationMonitoring,
    jalriliaContext = jalriliaContext,
    tokenManager = sessionManager,
) {
    /**
     * Fixed name reported to RemoteRepository for this repository.
     */
    override fun repositoryName() = "AdvertisementDataSource"
}
