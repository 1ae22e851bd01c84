package advertisement

import app.core.AppConfig
import app.core.ApplicationMonitoring
import app.core.AuthSessionStore
import app.network.RemoteRepository
import datasource.AdvertisementDataSource

class AdvertisementFeature(
    jalriliaContext: AppConfig,
    monitoring: ApplicationMonitoring,
    tokenManager: AuthSessionStore,
    private val store: AdvertisementDataSource,
): RemoteRepository(
    monitoring, jalriliaContext, tokenManager
) {

  override fun repositoryName(): String = "advertisement"

}
