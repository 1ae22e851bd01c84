/*
 * Exposes the active campaign as a cold flow. Collecting it runs ActiveCampaignLoader, which calls
 * the service and emits what requestFlow yields. Each value is cast back to Advertisement and,
 * when non-null, written into the shared application state by AdvertisementStateUpdater before the
 * collector receives it. The service and the state handler are internal so that these helpers can
 * reach them.
 */
package datasource

import advertisement.AdvertisementService
import app.core.AppConfig
import app.core.ApplicationMonitoring
import app.core.AuthSessionStore
import app.network.RemoteRepository
import app.settings.ApplicationStateHandler
import com.jalrilia.advertisement.Advertisement
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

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
    override fun repositoryName() = "AdvertisementDataSource"

    /** The active campaign, put in the application state before it is emitted. */
    fun getAdvertisement(): Flow<Advertisement?> =
        flow<Any?> { ActiveCampaignLoader(this@AdvertisementDataSource)(this) }
            .map { it as Advertisement? }
            .onEach { advertisement -> advertisement?.let { AdvertisementStateUpdater(this@AdvertisementDataSource)(it) } }
}
