/*
 * Loads video coordinates for discovery and challenge play, and chooses one of two paths by
 * AgoraEngineWrapper.isAndroid51. When it is false, a callback-based CoordinatesRequest is built
 * and executed, and its listener stores the results and calls finishLoading. When it is true,
 * FetchCoordinatesCoroutine runs on Dispatchers.IO and finishLoading follows it. In any other mode
 * it only calls finishLoading and returns.
 */
package com.jalrilia.trainingapps.helper.activity.play

import kotlinx.coroutines.Dispatchers
import timber.log.Timber
import com.jalrilia.api.helper.Coordinate
import rx.operators.CallableObservable
import kotlinx.coroutines.withContext
import api.callbacks.CoordinatesHandler
import api.callbacks.CoordinatesListener
import api.callbacks.CoordinatesRequest
import api.callbacks.JsonArrayFetchTask

internal class LoadCoordinatesCoroutine {
    suspend fun run() {
        if (!AgoraEngineWrapper.isModeAllowed(AgoraEngineWrapper.PlayEvent.DISCOVERY, AgoraEngineWrapper.PlayEvent.CHALLENGE)) {
            AgoraEngineWrapper.finishLoading()
            return
        }
        if (!AgoraEngineWrapper.isAndroid51) {
            Timber.tag("FlowVideo")
            Timber.d("getAllData: " + "GetCoordinates")
            val req = CoordinatesRequest(object : CoordinatesListener {
                override fun onSuccess(
                    coordinates: ArrayList<Coordinate>,
                    coordinateMap: java.util.HashMap<Int, Coordinate>,
                ) {
                    AgoraEngineWrapper.coordinates = coordinates
                    AgoraEngineWrapper.coordinateMap = coordinateMap
                    AgoraEngineWrapper.playStateListener?.onVideoLoaded(AgoraEngineWrapper.DataKind.COORDINATE)
                    AgoraEngineWrapper.finishLoading()
                }

                // A failure only reports a COORDINATE error; finishLoading is not called on this
                // path.
                override fun onFailure() {
                    AgoraEngineWrapper.playStateListener?.onVideoError(AgoraEngineWrapper.DataKind.COORDINATE)
                }
            }, AgoraEngineWrapper.videoId)
            // The path is built from the id the request holds, not read again from
            // AgoraEngineWrapper.
            req.url = "videos/${req.id}/coordinates"
            req.task = CallableObservable(JsonArrayFetchTask(req))
            req.handler = CoordinatesHandler(req)
            req.execute()
            // Returning keeps the coroutine fetch below from also running; on this path
            // finishLoading comes from the listener.
            return
        }

        // On this path the coordinates are fetched through the API client inside a coroutine
        Timber.tag("FlowVideo")
        Timber.d("getAllData: " + "GetCoordinates ANDROID 5.1")
        // The fetch runs on Dispatchers.IO. finishLoading waits until it returns, and an exception from it
        // skips finishLoading.
        withContext(Dispatchers.IO) {
            FetchCoordinatesCoroutine().run()
        }
        AgoraEngineWrapper.finishLoading()
    }
}
