/*
 * Creates a multiplayer event on the server and reports completion to a Unit collector. The sport
 * and event type are converted to their value forms before the call.
 */
package app.discovery

import com.jalrilia.api.helper.model.multiplayer.event.MultiplayerEvent
import com.jalrilia.training.JalriliaSport
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

/**
 * Schedules a multiplayer event via [MultiplayerRepository].
 */
internal class ScheduleEventLambda(
    private val multiplayerRepository: MultiplayerRepository,
    private val eventId: Int,
    private val scheduledTime: Long,
    private val sport: JalriliaSport,
    private val eventType: MultiplayerEvent.Type,
    private val participantIds: List<Int>,
    private val eventName: String
) {
    /**
     * Uses requestUnit rather than requestFlow because nothing but completion is emitted. The id,
     * time, participant ids and name go through unchanged, and any failure handed to
     * ScheduleErrorRethrower is rethrown as is.
     */
    suspend operator fun invoke(collector: FlowCollector<Unit>) = with(multiplayerRepository) {
        collector.emitAll(
            requestUnit(
                multiplayerService.createMultiplayerEvent(
                    eventId = eventId,
                    scheduledTime = scheduledTime,
                    sport = sport.value,
                    type = eventType.value,
                    participantIds = participantIds,
                    eventName = eventName,
                ),
                function = "scheduleMultiplayerEvent",
                onErrorResponse = ScheduleErrorRethrower,
            )
        )
    }
}
