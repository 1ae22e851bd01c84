/*
 * Loads the videos of the week for the given content type and forwards the repository's request
 * flow into the collector. Scenic content goes to the scenic service. Coaching content goes to the
 * coaching service, keyed by the machine type of the equipment, or by the sport's machine type
 * when the equipment is null. Any other content type throws.
 */
package app.discovery

import app.data.db.EquipmentEntity
import com.jalrilia.api.RemoteRepositoryException
import com.jalrilia.training.JalriliaContent
import com.jalrilia.training.JalriliaSport
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

class WeeklyContentLoader(
    private val content: JalriliaContent,
    private val repository: VideoRepository,
    private val sport: JalriliaSport,
    private val activity: EquipmentEntity?
) {
    suspend fun collect(collector: FlowCollector<Any?>) {
        // Each branch uses its own service and error mapper but the same function label,
        // "getWeeklyContent".
        when (content) {
            JalriliaContent.SCENIC -> {
                val response = repository.scenicVideoService
                    .getWeekly(sport.id, null)
                collector.emitAll(
                    repository.requestFlow(
                        response,
                        function = "getWeeklyContent",
                        onErrorResponse = WeeklyContentErrorMapper
                    )
                )
            }

            // For example, with no equipment the key is sport.machineType.value; with equipment it
            // is the value of MachineType.fromKey(equipmentType).
            JalriliaContent.COACHING -> {
                val response = repository.coachingVideoService.getWeekly(
                    VideoRepository.resolveVideoKey(repository, sport, activity), sport.id, null
                )
                collector.emitAll(
                    repository.requestFlow(
                        response,
                        function = "getWeeklyContent",
                        onErrorResponse = WeeklyContentErrorMapperAlt
                    )
                )
            }

            else -> {
                // Reached for any content other than SCENIC or COACHING, before any request is
                // made.
                throw NotImplementedError("VideoRepository.fetchVideosOfTheWeek do not handle $content")
            }
        }
    }

    /**
     * Error mapper for the scenic branch; it rethrows the exception unchanged.
     */
    object WeeklyContentErrorMapper : (RemoteRepositoryException) -> Nothing {
        override fun invoke(error: RemoteRepositoryException): Nothing {
            throw error
        }
    }

    /**
     * Error mapper for the coaching branch; it also rethrows the exception unchanged.
     */
    object WeeklyContentErrorMapperAlt : (RemoteRepositoryException) -> Nothing {
        override fun invoke(error: RemoteRepositoryException): Nothing {
            throw error
        }
    }
}
