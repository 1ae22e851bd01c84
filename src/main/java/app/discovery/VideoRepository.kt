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
import com.jalrilia.video.ScenicObject
import app.ResourcePaginated
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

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
