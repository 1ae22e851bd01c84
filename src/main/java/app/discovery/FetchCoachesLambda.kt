/*
 * Requests the coach list for one sport and streams the response into a flow collector through the
 * video repository's request wrapper, labelled getCoaches.
 */
package app.discovery

import app.data.db.EquipmentEntity
import com.jalrilia.training.JalriliaSport
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

/**
 * Fetches coaches via [VideoRepository].
 */
internal class FetchCoachesLambda(
    private val coachRepository: VideoRepository,
    private val sport: JalriliaSport,
    private val coachFilter: EquipmentEntity?
) {
    /**
     * The machine type comes from resolveVideoKey with the sport and the optional filter, which
     * may be null. The last two service arguments are always null, and whatever the wrapped flow
     * yields is emitted as Any?.
     */
    suspend operator fun invoke(collector: FlowCollector<Any?>) =
        with(coachRepository) {
            collector.emitAll(
                requestFlow(
                    coachingVideoService.getCoaches(
                        sport = sport.value,
                        machineType = VideoRepository.resolveVideoKey(coachRepository, sport, coachFilter),
                        null,
                        null,
                    ),
                    function = "getCoaches",
                    onErrorResponse = CoachesErrorRethrower,
                )
            )
        }
}
