package app.ranking.ui

import app.core.ApplicationMonitoring
import app.core.AppConfig
import app.core.AuthSessionStore
import app.events.api.EventsApi
import app.mapmode.api.MapModeApi
import app.network.RemoteRepository
import com.jalrilia.api.ScenicVideoService
import datasource.AdvertisementDataSource

/** Repository for ranking requests to the scenic video and map mode services. */
class RankRepository(
    applicationMonitoring: ApplicationMonitoring,
    jalriliaContext: AppConfig,
    tokenManager: AuthSessionStore,
     val scenicVideoService: ScenicVideoService,
    val eventService: EventsApi,
    advertisementDataSource: AdvertisementDataSource?,
    val mapModeService: MapModeApi

) : RemoteRepository(applicationMonitoring, jalriliaContext, tokenManager){
    /**
     * The fixed name this repository reports to RemoteRepository, matching the class name.
     */
    override fun repositoryName(): String = "RankRepository"
}
