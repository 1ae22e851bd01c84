package app.coordinates

import app.network.CoordinatesApi

/**
 * Small class containing the CoordinateService.
 */
class CoordinateServiceHolder(val coordinateService : CoordinatesApi)
