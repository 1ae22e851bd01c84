/*
 * Suspend block that fetches download details for the event's video, using the qualities from the
 * event's training state. It writes the result into the download input state, and the passed scope
 * is not used.
 */
package app.multiplayer.ui

import com.jalrilia.api.helper.model.multiplayer.event.MultiplayerEvent
import com.jalrilia.download.DownloadControls
import com.jalrilia.download.DownloadViewModel
import kotlinx.coroutines.CoroutineScope

internal class DownloadCoroutine(
    private val downloadInput: DownloadControls.DownloadInputState,
    private val viewModel: DownloadViewModel,
    private val event: MultiplayerEvent
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val id = event.video.id
        val qualityValues = event.toTrainingState(event.video).qualitiesAvailable
        downloadInput.setState(viewModel.getDownloadDetails(id, qualityValues))
    }

}
