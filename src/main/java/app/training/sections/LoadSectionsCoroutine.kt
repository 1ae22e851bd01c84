/*
 * Loads training sections for one content id from the training-section service and emits them to a
 * flow collector. Only a success response emits; an error response or an exception is only logged,
 * so the collector then gets no value at all.
 */
package app.training.sections

import com.jalrilia.api.helper.Section
import kotlinx.coroutines.flow.FlowCollector
import logging.AppLogger
import app.network.ResponseDataMapper
import com.skydoves.sandwich.ApiResponse
import com.skydoves.sandwich.map
import com.jalrilia.api.JalriliaApiErrorMapper

class LoadSectionsCoroutine(
    private val repository: TrainingSectionRepository,
    private val contentId: Int
) {

    suspend operator fun invoke(collector: FlowCollector<List<Section>>) {
        val result = repository.trainingSectionService.getTrainingSections(contentId)
        if (result is ApiResponse.Success) {
            // The payload is already a List<Section>, and it still goes through the mapper before
            // the cast.
            val trainingSections = result.map(ResponseDataMapper<List<Section>, List<Section>>()) as List<Section>
            collector.emit(trainingSections)
        }

        // The failure is turned into an error object only so its message can go into the log.
        if (result is ApiResponse.Failure.Error) {
            val error = JalriliaApiErrorMapper.toJalriliaApiError(result)
            AppLogger.logger.logError("API for [coordinateService.getCoordinatesGpsOnly] return :${error.message} for content: $contentId")
        }

        if (result is ApiResponse.Failure.Exception) {
            AppLogger.logger.logException(
                result.exception,
                "Unexpected exception on trainingSectionService.getTrainingSections for content: $contentId"
            )
        }
    }
}
