/*
 * Fetches the current video's coordinates, stores the list and a map keyed by position on
 * AgoraEngineWrapper, then reports COORDINATE as loaded.
 */
package com.jalrilia.trainingapps.helper.activity.play

import app.legacy.LegacyHolder
import com.jalrilia.api.helper.Coordinate

internal class FetchCoordinatesCoroutine {
    suspend fun run() {
        val api = LegacyHolder.apiV3Client
        val response = api.getVideoCoordinates(AgoraEngineWrapper.videoId)
        val coords = response.data!! as java.util.ArrayList<Coordinate>
        AgoraEngineWrapper.coordinates = coords
        val map = java.util.HashMap<Int, Coordinate>()
        for (c in coords) {
            // A later coordinate with the same integer position replaces an earlier one in the
            // map.
            map[c.position.toInt()] = c
        }
        AgoraEngineWrapper.coordinateMap = map
        AgoraEngineWrapper.playStateListener?.onVideoLoaded(AgoraEngineWrapper.DataKind.COORDINATE)
    }
}
