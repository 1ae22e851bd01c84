/*
 * Holds one location reading and serializes elapsed time, distance, altitude and slope to a JSON
 * object string, leaving out any that are negative.
 */
package app.data.db

import org.json.JSONObject

class LocationMetrics {
    /**
     * Defaults to 0, not -1, so it is written unless set negative; timestamp and startTime are
     * never written.
     */
    var distance: Long = 0
    var slope = -1f
    var altitude = -1f
    var elapsedTime: Long = -1
    var timestamp: Long? = null
    var startTime: Long = -1

    override fun toString(): String {
        val jsonUserLocation = JSONObject()
        if (elapsedTime >= 0) {
            jsonUserLocation.put("elapsed_time", elapsedTime)
        }
        if (distance >= 0) {
            jsonUserLocation.put("distance", distance)
        }
        if (altitude >= 0) {
            jsonUserLocation.put("altitude", altitude)
        }
        if (slope >= 0) {
            jsonUserLocation.put("slope", slope)
        }
        return jsonUserLocation.toString()
    }
}
