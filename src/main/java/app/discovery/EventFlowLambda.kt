/*
 * Fetches one multiplayer event by id, with the "withParticipants" expansion, and streams the
 * result into a flow collector. It goes through the repository's request wrapper with a handler
 * that rethrows repository failures unchanged.
 */
package app.discovery

import com.jalrilia.api.helper.model.multiplayer.event.MultiplayerEvent
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

/**
 * Fetches a multiplayer event via [MultiplayerRepository].
 */
internal class EventFlowLambda(
    private val multiplayerRepository: MultiplayerRepository,
    private val eventId: Int
) {
    /**
     * Runs inside the repository scope so its service and requestFlow resolve directly; emitAll
     * suspends until the wrapped flow completes.
     */
    suspend operator fun invoke(collector: FlowCollector<MultiplayerEvent>) = with(multiplayerRepository) {
        collector.emitAll(
            requestFlow(
                multiplayerService.getMultiplayerEvent(
                    id = eventId,
                    expand = arrayOf("withParticipants")
                ),
                function = "getMultiplayerEventFlow",
                onErrorResponse = EventFlowErrorRethrower,
            )
        )
    }
}
