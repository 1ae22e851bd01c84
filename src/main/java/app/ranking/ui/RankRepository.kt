package app.ranking.ui

import app.core.ApplicationMonitoring
import app.core.AppConfig
import app.core.AuthSessionStore
import app.events.api.EventsApi
import app.mapmode.api.MapModeApi
import app.network.RemoteRepository
import com.jalrilia.api.ScenicVideoService
import datasource.AdvertisementDataSource
import app.ResourcePaginated
import app.eventdata.RankChallenge
import com.jalrilia.ranking.RankObject
import com.jalrilia.ranking.RankUIState
import com.jalrilia.training.JalriliaContent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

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

    /** One page of the content's rankings (RankObject items), mapped to UI rows. */
    fun fetchPaginatedRanks(
        activityId: Int,
        content: JalriliaContent,
        paging: ResourcePaginated<RankUIState>,
        mapper: (RankObject) -> RankUIState
    ): Flow<ResourcePaginated<RankUIState>> = flow {
        with(RankPageLoader(activityId, this@RankRepository, content, paging, mapper)) { invoke() }
    }

    /** One page of an event's rankings (RankChallenge items), mapped to UI rows. */
    fun loadRankPage(
        activityId: Int,
        content: JalriliaContent,
        paging: ResourcePaginated<RankUIState>,
        mapper: (RankChallenge) -> RankUIState
    ): Flow<ResourcePaginated<RankUIState>> = flow {
        RankPaginatedFetcher(activityId, this@RankRepository, content, paging, mapper)(this)
    }
}
