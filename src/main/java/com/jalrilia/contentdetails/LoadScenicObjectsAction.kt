package com.jalrilia.contentdetails

import androidx.compose.material.ModalBottomSheetState
import com.jalrilia.ContentType
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.download.DownloadViewModel
import app.discovery.DetailsFetcher
import download.DownloadAddAction
import download.LoadMediaAction
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onEach
import util.map.VideoQuality
import com.jalrilia.video.ScenicObject
import app.quality.MediaFormat

/**
 * Retrieves details for a scenic object based on the selected video quality and training state, collecting and processing the result.
 * @param viewModel Provides video repository access.
 * @param trainingState Contains training ID and content type.
 * @param selection Specifies the selected video quality.
 * @param errorMessage Passed to the handler of media load errors.
 * @param session Awaited after the flow has been collected.
 */


class LoadScenicObjectsAction(
    private val viewModel: DownloadViewModel,
    private val trainingState: TrainingState,
    private val selection: VideoQuality,
    private val errorMessage: String,
    private val session: ModalBottomSheetState
) {
    /**
     * session.hide() is reached only when the flow completes normally, or when the catch action
     * handles an upstream error without rethrowing.
     */
    suspend fun run() {
        // The format is derived once per run and used for every emitted item.
        val mediaFormat = MediaFormat.fromQuality(selection)
        val videoRepository = viewModel.videoRepository

        val contentType: ContentType = trainingState.contentType

        val fetcher = DetailsFetcher(
            contentType = contentType,
            repository = videoRepository,
            contentId = trainingState.id
        )

        // catch handles only exceptions from the fetcher flow above it. Exceptions thrown in
        // DownloadAddAction are not caught here and propagate out of run.
        flow { fetcher.emitTo(this) }
            .catch { LoadMediaAction(viewModel, errorMessage)(this, it) }
            .onEach { DownloadAddAction(viewModel, mediaFormat).add(it as ScenicObject) }
            .collect(NoOpCollector.instance)

        session.hide()
    }

    /**
     * A no-op collector that performs no actions on emission.
     */
    private class NoOpCollector<T> : FlowCollector<T> {
        companion object {
            /**
             * One shared instance serves any element type. FlowCollector is contravariant in T, so
             * a FlowCollector<Any?> is accepted by collect on any flow.
             */
            val instance = NoOpCollector<Any?>()
        }

        override suspend fun emit(value: T) {
        }
    }
}
