package com.jalrilia.trainingapps.helper.fragment.mapmode

import app.coordinates.CoordinateServiceHolder
import app.coordinates.GpsOnlyCoordinatesLambda
import com.jalrilia.api.helper.Coordinate
import com.jalrilia.content.MapModeObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/** The map mode's repository: the GPS track of a chosen map-mode route. */
class MapModeRepository(private val coordinates: CoordinateServiceHolder) {

    /** The route's coordinates, requested once per collection; a failed request emits nothing. */
    @Suppress("UNCHECKED_CAST")
    fun fetchCoordinates(track: MapModeObject): Flow<List<Coordinate?>> =
        flow(GpsOnlyCoordinatesLambda(coordinates, track.id)).flowOn(Dispatchers.IO) as Flow<List<Coordinate?>>
}
