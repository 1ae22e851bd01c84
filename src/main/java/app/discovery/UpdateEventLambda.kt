/*
 * Adds participants to an existing multiplayer event and signals completion to a Unit collector.
 */
package app.discovery

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

/**
 * Updates an existing multiplayer event via [MultiplayerRepository].
 */
internal class UpdateEventLambda(
    private val multiplayerRepository: MultiplayerRepository,
    private val eventId: Int,
    private val updatedTime: Long,
    private val participantIds: List<Int>
) {
    /**
     * The new time is sent as the scheduledTime argument of addUsersToEvent, and the request is
     * labelled updateMultiplayerEvent. The id list is passed as given, so an empty list is sent
     * unchanged.
     */
    suspend operator fun invoke(collector: FlowCollector<Unit>) = with(multiplayerRepository) {
        collector.emitAll(
            requestUnit(
                multiplayerService.addUsersToEvent(
                    eventId = eventId,
                    scheduledTime = updatedTime,
                    participantIds = participantIds
                ),
                function = "updateMultiplayerEvent",
                onErrorResponse = UpdateErrorRethrower,
            )
        )
    }
}
