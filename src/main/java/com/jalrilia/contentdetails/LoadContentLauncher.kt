package com.jalrilia.contentdetails

import androidx.compose.material.ModalBottomSheetState
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.download.DownloadViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import util.map.VideoQuality

/**
 * Initiates an asynchronous task to load content based on the selected video quality.
 * @param scope Provides coroutine scope for launching tasks.
 * @param viewModel Manages download operations.
 * @param trainingState Contains training metadata like type and ID.
 * @param errorMessage Used for error handling during content loading.
 * @param session Awaited after the content has been loaded.
 */

class LoadContentLauncher(
    private val scope: CoroutineScope,
    private val viewModel: DownloadViewModel,
    private val trainingState: TrainingState,
    private val errorMessage: String,
    private val session: ModalBottomSheetState
) : (VideoQuality) -> Unit {
    /**
     * The selected quality is captured for this call only. Each selection starts an independent
     * load, and cancelling scope cancels all loads in progress.
     */
    override fun invoke(selection: VideoQuality) {
        scope.launch {
            LoadScenicObjectsAction(
                viewModel = viewModel,
                trainingState = trainingState,
                selection = selection,
                errorMessage = errorMessage,
                session = session
            ).run()
        }
    }
}
