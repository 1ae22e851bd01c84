package app.coordinates

import logging.AppLogger
import kotlinx.coroutines.flow.FlowCollector
import network.ApiResponse
import network.ApiResponseHelper
import api.ApiError
import app.network.ResponseDataMapper

/**
 * Requests the coordinates from the back-end,
 * emits them on success and logs any failure.
 */
suspend fun FlowCollector<Any?>.requestCoordinates(owner: CoordinateServiceHolder, requestId:Int) {
    // Same handling as the GPS-only request, but against the video coordinates endpoint.
    val response: ApiResponse<List<Coordinate?>> = owner.coordinateService.getVideoCoordinates(requestId)

    if (response is ApiResponse.ServiceResultSuccess) {
        // Null entries in the list are kept and emitted as is, so collectors must tolerate them.
        val coordinates = ApiResponseHelper.getData<List<Coordinate?>, ResponseDataMapper<List<Coordinate?>>>(response, ResponseDataMapper())
        emit(coordinates)
    }

    if (response is ApiResponse.ServiceResultError.ServiceResultApiError) {
        val error = ApiResponseHelper.getError<ApiError>(response)
        // Failures are only logged and never thrown to the collector, so nothing is emitted.
        AppLogger.logger.warn("API for [coordinateService.getCoordinates] return :" + error.message)

    }

    if (response is ApiResponse.ServiceResultError.ServiceResultException) {
        val exception = response.exception
        AppLogger.logger.error(exception, "Unexpected exception on coordinateService.getCoordinates")
    }

}
