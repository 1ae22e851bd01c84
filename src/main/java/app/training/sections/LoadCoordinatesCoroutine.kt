/*
 * Loads scenic sections for one content id from the scenic-video service and emits them to a flow
 * collector. Only a success response emits; an error response or an exception is only logged, so
 * the collector then gets no value at all.
 */
package app.training.sections

import com.jalrilia.api.helper.Section
import kotlinx.coroutines.flow.FlowCollector
import logging.AppLogger
import app.network.ResponseDataMapper
import com.skydoves.sandwich.ApiResponse
import com.skydoves.sandwich.map
import com.jalrilia.api.JalriliaApiErrorMapper
import com.jalrilia.video.ScenicObject

class LoadCoordinatesCoroutine(
    private val repository: TrainingSectionRepository,
    private val contentId: Int
) {

    suspend operator fun invoke(collector: FlowCollector<List<Section>>) {
        val result = repository.scenicVideoService.getSections(contentId)

        // The three checks are independent, and at most one of them matches a given response.
        if (result is ApiResponse.Success) {
            // The mapper turns the List<ScenicObject> payload into sections, and the cast assumes
            // the mapped value is a List<Section>.
            val trainingSections = result.map(ResponseDataMapper<List<ScenicObject>, List<Section>>()) as List<Section>
            collector.emit(trainingSections)
        }

        if (result is ApiResponse.Failure.Error) {
            // The failure is turned into an error object only so its message can go into the log.
            val error = JalriliaApiErrorMapper.toJalriliaApiError(result)
            AppLogger.logger.logError("API for [coordinateService.getCoordinates] return :${error.message} for content: $contentId")
        }

        if (result is ApiResponse.Failure.Exception) {
            AppLogger.logger.logException(
                result.exception,
                "Unexpected exception on trainingSectionService.getTrainingSections for content: $contentId"
            )
        }
    }
}
