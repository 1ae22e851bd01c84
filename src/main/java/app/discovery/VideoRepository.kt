package app.discovery

import app.core.ApplicationMonitoring
import app.core.AppConfig
import app.core.AuthSessionStore
import app.data.db.EquipmentEntity
import app.mapmode.api.MapModeApi
import app.network.RemoteRepository
import app.sensor.MachineType
import app.workout.api.WorkoutApi
import coaching.CoachingApi
import com.jalrilia.api.ScenicVideoService
import com.jalrilia.common.GroupLang
import com.jalrilia.training.JalriliaContent
import com.jalrilia.training.JalriliaSport
import com.jalrilia.training.user.UserObject
import com.jalrilia.video.ScenicObject
import app.ResourcePaginated
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

/**
 * Holds the video services that the loaders in this package call, and passes monitoring, config
 * and session to RemoteRepository.
 */
class VideoRepository(
    applicationMonitoring: ApplicationMonitoring,
    jalriliaContext: AppConfig,
    tokenManager: AuthSessionStore,
    val scenicVideoService: ScenicVideoService,
    val coachingVideoService: CoachingApi,
    val mapModeService: MapModeApi,
    val workoutService: WorkoutApi
) : RemoteRepository(
    monitoring = applicationMonitoring,
    jalriliaContext = jalriliaContext,
    tokenManager = tokenManager
) {

    /**
     * Name by which this repository identifies itself to RemoteRepository.
     */
    override fun repositoryName(): String = "VideoRepository"

    /**
     * Starts empty until assigned from outside.
     */
    var groupLangs: List<GroupLang> = listOf()

    fun videoFlow(
        sport: JalriliaSport,
        content: JalriliaContent?,
        keyword: String?,
        query: ResourcePaginated<ScenicObject>,
    ): Flow<Any?> {
        // The returned flow is cold, so the search loader runs again on every collection and
        // nothing is fetched until then.
        return flow { VideoSearchLoader(content, this@VideoRepository, query, sport, keyword).search(this) }
    }

    /** The coaches of the sport, for the equipment's machine type (the sport's when none is given). */
    @Suppress("UNCHECKED_CAST")
    fun coachesFlow(sport: JalriliaSport, coach: EquipmentEntity?): Flow<List<UserObject>> =
        flow { FetchCoachesLambda(this@VideoRepository, sport, coach)(this) }.map { it as List<UserObject> }

    /** The popular scenic videos of the sport. */
    fun fetchPopularPaginated(sport: JalriliaSport, content: JalriliaContent): Flow<List<ScenicObject>?> =
        flow { PopularFetcher(this@VideoRepository, sport).collect(this) }.map { videoList(it) }

    /** The popular scenic videos for the equipment model [equipmentId] (every model's when null). */
    fun fetchPopularEquipmentPaginated(sport: JalriliaSport, content: JalriliaContent, equipmentId: Int?): Flow<List<ScenicObject>?> =
        flow { PopularEquipmentFetcher(this@VideoRepository, equipmentId).collect(this) }.map { videoList((it as Pair<*, *>).second) }

    /** The ten most trained scenic videos of the sport. */
    fun fetchTop10Paginated(sport: JalriliaSport, content: JalriliaContent): Flow<List<ScenicObject>?> =
        flow { Top10Loader(this@VideoRepository, sport).load(this) }.map { videoList(it) }

    /** The videos of the week of the content for the sport (coaching ones for the equipment's machine). */
    fun fetchContentOfTheWeekPaginated(sport: JalriliaSport, content: JalriliaContent, equipment: EquipmentEntity?): Flow<List<ScenicObject>?> =
        flow { WeeklyContentLoader(content, this@VideoRepository, sport, equipment).collect(this) }.map { videoList(it) }

    /** The videos of the content recommended for the user, for the sport and equipment. */
    fun fetchRecommendedPaginated(sport: JalriliaSport, content: JalriliaContent, equipment: EquipmentEntity?): Flow<List<ScenicObject>?> =
        flow { RecommendedVideosFetcher(content, this@VideoRepository, sport, equipment).emitTo(this) }.map { videoList(it) }

    /** The videos of the content that the user trained on lately, as a list. */
    fun fetchRecentlyTrainedPaginated(content: JalriliaContent, sport: JalriliaSport): Flow<List<ScenicObject>?> =
        getRecentlyTrainedFetcher(content, sport).map { videoList(it) }

    /** One page of the sport's new scenic videos. */
    fun newestVideosFlow(sport: JalriliaSport, pageRequest: ResourcePaginated<ScenicObject>): Flow<Any?> =
        flow { NewContentFetcher(this@VideoRepository, sport, pageRequest).collect(this) }

    /** One page of the user's favourite videos of the content. */
    fun getFavoriteVideosFlow(content: JalriliaContent, query: ResourcePaginated<ScenicObject>): Flow<Any?> =
        flow { FavoriteVideosLoader(content, this@VideoRepository, query).load(this) }

    /** The videos of the content that the user trained on lately. */
    fun getRecentlyTrainedFetcher(content: JalriliaContent, sport: JalriliaSport): Flow<Any?> =
        flow { RecentlyTrainedFetcher(content, this@VideoRepository, sport).emitTo(this) }

    /** One page of the sport's scenic videos found in the map's [coordinates], each item turned by [mapper]. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Any> loadCoordinateVideos(
        limit: Int?,
        query: ResourcePaginated<*>,
        sport: JalriliaSport,
        coordinates: List<Double>,
        mapper: (ScenicObject) -> T,
    ): Flow<ResourcePaginated<T>> =
        flow { CoordinateVideosLoader(this@VideoRepository, limit, query as ResourcePaginated<Any?>, sport, coordinates, mapper).load(this) }
            .map { it as ResourcePaginated<T> }

    /** The popular search terms. */
    @Suppress("UNCHECKED_CAST")
    fun getResultsList(): Flow<List<String>> =
        flow { PopularSearchTermsLoader(this@VideoRepository).load(this) }.map { it as List<String> }

    @Suppress("UNCHECKED_CAST")
    private fun videoList(value: Any?): List<ScenicObject>? = value as List<ScenicObject>?

    companion object {
        // Machine type of the given equipment, or the sport's own one when there is none.
        fun resolveVideoKey(
            repository: VideoRepository,
            sport: JalriliaSport,
            activity: EquipmentEntity?
        ): String {
            return if (activity != null) {
                MachineType.fromKey(activity.equipmentType).value
            } else {
                sport.machineType.value
            }
        }
    }

}
