/*
 * Fetches the map-mode coordinate list for one request id and emits it into a flow collector when
 * the call succeeds. Error and exception responses are only logged, so collectors then receive
 * nothing. GpsOnlyCoordinatesLambda keeps the holder and the id, so a flow builder can rerun the
 * same request each time the flow is collected.
 */
package app.coordinates

import logging.AppLogger
import kotlinx.coroutines.flow.FlowCollector
import com.jalrilia.api.JalriliaApiErrorMapper
import com.jalrilia.api.JalriliaApiResponse
import com.jalrilia.api.helper.Coordinate
import com.skydoves.sandwich.ApiResponse
import com.skydoves.sandwich.map
import app.network.ResponseDataMapper

/**
 * Requests the GPS-only coordinates from the back-end,
 * emits them on success and logs any failure.
 */
suspend fun FlowCollector<Any?>.requestGpsOnlyCoordinates(owner: CoordinateServiceHolder, requestId:Int) {
    val response: ApiResponse<JalriliaApiResponse<List<Coordinate?>>> = owner.coordinateService.getMapModeCoordinates(requestId)

    if (response is ApiResponse.Success) {
        // The collector accepts Any?, so whatever the mapper returns is emitted unchanged.
        val coordinates = response.map(ResponseDataMapper<List<Coordinate?>, List<Coordinate?>>())
        emit(coordinates)
    }

    if (response is ApiResponse.Failure.Error) {
        val error = JalriliaApiErrorMapper.toJalriliaApiError(response)
        AppLogger.logger.warn("API for [coordinateService.getCoordinatesGpsOnly] return :" + error.message)
    }

    // Exception covers calls that got no response at all. The throwable is logged with its stack
    // trace.
    if (response is ApiResponse.Failure.Exception) {
        val exception = response.exception
        AppLogger.logger.error(exception, "Unexpected exception on coordinateService.getCoordinatesGpsOnly")
    }

}

/** The request as a flow's body: [flow] runs it with the flow's collector. */
class GpsOnlyCoordinatesLambda(
    private val owner: CoordinateServiceHolder,
    private val requestId: Int,
) : suspend (FlowCollector<Any?>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>) = collector.requestGpsOnlyCoordinates(owner, requestId)
}
