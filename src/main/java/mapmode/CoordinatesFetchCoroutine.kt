/*
 * Loads GPS coordinates for a content item and publishes them on the view model's matesDetails
 * LiveData. It picks the loader by the content's runtime type and runs it on the IO dispatcher.
 */
package mapmode

import app.coordinates.CoordinatesLambda
import app.dto.CoordinateGPS
import app.coordinates.GpsOnlyCoordinatesLambda
import com.jalrilia.content.MapModeObject
import com.jalrilia.content.VideoObject
import com.jalrilia.content.VideoSection
import com.jalrilia.trainingapps.helper.fragment.mapmode.training.MapModeTrainingViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import logging.AppLogger

private suspend fun fetchCoordinates(content: VideoObject?, viewModel: MapModeTrainingViewModel) {
    if (content != null) {
        val dataSource = viewModel.dataSource
        // MapModeObject uses the GPS-only loader and VideoSection uses the full one; any other
        // type gets an empty flow, so nothing is posted.
        val service = when (content) {
            is MapModeObject -> flow(
                GpsOnlyCoordinatesLambda(
                    dataSource,
                    content.id
                )
            ).flowOn(Dispatchers.IO)
            is VideoSection -> flow(
                CoordinatesLambda(
                    dataSource,
                    content.id
                )
            ).flowOn(Dispatchers.IO)

            else -> {
                AppLogger.logger.warn("No Coordinate service defined for this format")
                emptyFlow<Nothing>()
            }
        }
        // postValue lets the collector run off the main thread; results posted faster than the
        // main thread handles them collapse to the latest one.
        service.collect { result ->
            @Suppress("UNCHECKED_CAST")
            viewModel.matesDetails.postValue(result as List<CoordinateGPS>)
        }

    } else AppLogger.logger.warn("fetchCoordinates: Empty content param")
}
