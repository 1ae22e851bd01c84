/*
 * Chooses a section loader by the video's runtime type and wraps it in a cold flow that runs on
 * the IO dispatcher. MapModeObject videos go to the training-section service, VideoSection videos
 * go to the scenic-video service, and any other video logs a warning and gets an empty flow. Both
 * services are public so the loader classes can reach them through this repository.
 */
package app.training.sections

import app.core.AppConfig
import app.core.ApplicationMonitoring
import app.core.AuthSessionStore
import app.mapmode.api.MapModeApi
import com.jalrilia.api.ScenicVideoService
import com.jalrilia.api.helper.Section
import com.jalrilia.content.MapModeObject
import com.jalrilia.content.VideoObject
import com.jalrilia.content.VideoSection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import logging.AppLogger
import app.network.RemoteRepository

class TrainingSectionRepository(
    val trainingSectionService: MapModeApi,
    val scenicVideoService: ScenicVideoService,
    applicationMonitoring: ApplicationMonitoring,
    jalriliaContext: AppConfig,
    tokenManager: AuthSessionStore
) : RemoteRepository (
    applicationMonitoring,
    jalriliaContext,
    tokenManager
) {
    override fun repositoryName(): String = "TrainingSectionRepository"

    fun fetchSections(video: VideoObject): Flow<List<Section>> {
        // This type is checked first, so an object matching both types takes this branch.
        if (video is MapModeObject) {
            val loadSections = LoadSectionsCoroutine(this, video.id)
            // Nothing is requested until the flow is collected, and each collection runs the
            // request again.
            return flow<List<Section>> { loadSections.invoke(this) }
                .flowOn(Dispatchers.IO)
        }
        if (video is VideoSection) {
            val loadCoordinates = LoadCoordinatesCoroutine (this, video.id)
            return flow<List<Section>> { loadCoordinates.invoke(this) }
                .flowOn(Dispatchers.IO)
        }
        AppLogger.logger.logWarning("No TrainingSection service defined for this format")
        // Callers get a flow that completes at once without emitting.
        return emptyFlow()
    }
}
