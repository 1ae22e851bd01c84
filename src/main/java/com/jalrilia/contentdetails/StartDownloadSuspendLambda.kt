/*
 * Fetches download details for the training's id and available qualities, then stores them in the
 * download input state; that write happens only after getDownloadDetails returns.
 */
package com.jalrilia.contentdetails

import com.jalrilia.common.ui.TrainingState
import com.jalrilia.download.DownloadControls
import com.jalrilia.download.DownloadViewModel

class StartDownloadSuspendLambda(
    private val downloadHandler: DownloadControls.DownloadInputState,
    private val viewModel: DownloadViewModel,
    private val training: TrainingState
) {
    suspend operator fun invoke() {
        val details =
            viewModel.getDownloadDetails(training.id, training.qualitiesAvailable)
        downloadHandler.state = details
    }
}
