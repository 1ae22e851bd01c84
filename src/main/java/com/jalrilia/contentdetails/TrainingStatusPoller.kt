package com.jalrilia.contentdetails

import com.jalrilia.common.ui.TrainingState
import com.jalrilia.download.DownloadControls.DownloadInputState
import com.jalrilia.download.DownloadViewModel
import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.seconds

/**
 * Polls the download state of a training every second and passes it to [sink].
 * @param sink Receives the current download state.
 * @param downloadViewModel Retrieves the download state.
 * @param trainingState Provides the ID and the available qualities for polling.
 */
class TrainingStatusPoller(
    private val sink: DownloadInputState,
    private val downloadViewModel: DownloadViewModel,
    private val trainingState: TrainingState
) {
    /** Continuously fetches and updates the download state once per second. */
    suspend fun run() {
        // Loops until the coroutine is cancelled. The first poll happens at once, then one per
        // second. An exception from getDownloadDetails ends the loop.
        while (true) {
            // ID and qualities are read again on every pass, so changes to trainingState show up
            // on the next poll.
            val id = trainingState.id
            val qualities = trainingState.qualitiesAvailable
            val downloadState = downloadViewModel.getDownloadDetails(id, qualities)
            sink.state = downloadState

            // This delay is where cancellation takes effect and stops the loop.
            delay(1.seconds)
        }
    }
}
