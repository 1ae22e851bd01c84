/*
 * Loads the user's own active multiplayer events and passes those for the view model's current
 * content to a caller-supplied collector. Repository errors are logged, tagged and recorded to
 * application monitoring, then swallowed, so load returns normally after a failure and the
 * collector receives nothing further.
 */
package multiplayer.planning

import logging.AppLogger
import com.jalrilia.api.helper.model.multiplayer.event.MultiplayerEvent
import com.jalrilia.contentdetails.trainingConfiguration.multiplayer.MultiplayerException
import com.jalrilia.contentdetails.trainingConfiguration.multiplayer.MultiplayerViewModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map

class AlreadyScheduledLoader(
    private val viewModel: MultiplayerViewModel,
) {
    /**
     * Suspends until the repository flow completes; each fetched list is filtered by video id and
     * emitted, so a list with no matching event still arrives, as an empty list.
     */
    suspend fun load(collector: FlowCollector<Any?>) {
        // Only the user's own events that are scheduled, in the lobby or in progress are fetched,
        // and of those the ones of this content.
        val flow = viewModel.contentRepository.fetchMultiplayerEvents(
            type = MultiplayerEvent.Type.SELF,
            filteredAthletes = null,
            filteredStatus = arrayOf(
                MultiplayerEvent.Status.SCHEDULED,
                MultiplayerEvent.Status.IN_LOBBY,
                MultiplayerEvent.Status.IN_PROGRESS,
            ).map { it.name.lowercase() }.toTypedArray(),
        ).map { events -> events.filter { it.video.id == viewModel.contentId } }
        flow.catch { error ->
            AppLogger.logger.setTag("GetAlreadyScheduledSession")
            AppLogger.logger.error(error)
            viewModel.applicationMonitoring.recordException(
                MultiplayerException("buildMultiplayerEventListFlow error", error)
            )
        }.collect(collector)
    }
}
