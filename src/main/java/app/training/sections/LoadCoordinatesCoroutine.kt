package app.training.sections

import com.jalrilia.api.helper.Section
import kotlinx.coroutines.flow.FlowCollector
import logging.AppLogger
import remote.ApiError
import app.network.ResponseDataMapper
import response.ApiResponse
import response.ApiResponseHelper

class LoadCoordinatesCoroutine(
    private val repository: TrainingSectionRepository,
    private val contentId: Int
) {

    /**
     * Emits only on success; API errors and exceptions are logged and the flow ends without
     * emitting anything.
     */
    suspend operator fun invoke(collector: FlowCollector<List<Section>>) {
        // Reads sections from the scenic video service, not the training section service.
        val result = repository.scenicVideoService.getSections(contentId)

        if (result is ApiResponse.ServiceResultSuccess) {
            val trainingSections = ApiResponseHelper.mapSuccess(result, ResponseDataMapper()) as List<Section>
            collector.emit(trainingSections)
        }

        if (result is ApiResponse.ServiceResultFailure.ServiceResultApiError) {
            val error = ApiResponseHelper.apiError(result) as ApiError
            AppLogger.logger.logError("API for [coordinateService.getCoordinates] return :${error.message} for content: $contentId")
        }

        if (result is ApiResponse.ServiceResultFailure.ServiceResultException) {
            AppLogger.logger.logException(
                result.throwable,
                "Unexpected exception on trainingSectionService.getTrainingSections for content: $contentId"
            )
        }
    }
}
