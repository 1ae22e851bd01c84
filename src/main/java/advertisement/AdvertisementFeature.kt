package advertisement

import app.core.AppConfig
import app.core.ApplicationMonitoring
import app.core.AuthSessionStore
import app.network.RemoteRepository
import com.jalrilia.advertisement.CountryRanking
import datasource.AdvertisementDataSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.emitAll

class AdvertisementFeature(
    jalriliaContext: AppConfig,
    monitoring: ApplicationMonitoring,
    tokenManager: AuthSessionStore,
    private val store: AdvertisementDataSource,
): RemoteRepository(
    monitoring, jalriliaContext, tokenManager
) {

  override fun repositoryName(): String = "advertisement"

  /** The data source that fetches the active campaign. */
  val advertisementSource: AdvertisementDataSource get() = store

  /** The country ranking of the given event, requested once the flow is collected. */
  fun fetchFeature(activityId: Int): Flow<CountryRanking> = flow {
    emitAll(store.requestFlow(store.advertisementService.getRankingCountry(activityId), "getRankingCountry"))
  }

}
