package app.coordinates

import logging.AppLogger
import kotlinx.coroutines.flow.FlowCollector
import network.ApiResponse
import network.ApiResponseHelper
import api.ApiError
import app.network.ResponseDataMapper

/**
 * Requests the GPS-only coordinates from the back-end,
 * emits them on success and logs any failure.
 */
suspend fun FlowCollector<Any?>.requestGpsOnlyCoordinates(owner: CoordinateServiceHolder, requestId:Int) {
    // Only the three response kinds below are handled; any other kind falls through, emitting and
    // logging nothing.
    val response: ApiResponse<List<Coordinate?>> = owner.coordinateService.getMapModeCoordinates(requestId)

    if (response is ApiResponse.ServiceResultSuccess) {
        // Null entries in the list are kept and emitted as is, so collectors must tolerate them.
        val coordinates = ApiResponseHelper.getData<List<Coordinate?>, ResponseDataMapper<List<Coordinate?>>>(response, ResponseDataMapper())
        emit(coordinates)
    }

    if (response is ApiResponse.ServiceResultError.ServiceResultApiError) {
        val error = ApiResponseHelper.getError<ApiError>(response)
        // A failure never throws to the collector; it is only logged and nothing is emitted.
        AppLogger.logger.warn("API for [coordinateService.getCoordinatesGpsOnly] return :" + error.message)
    }

    if (response is ApiResponse.ServiceResultError.ServiceResultException) {
        val exception = response.exception
        AppLogger.logger.error(exception, "Unexpected exception on coordinateService.getCoordinatesGpsOnly")
    }

}
