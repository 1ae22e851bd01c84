package com.jalrilia.trainingapps.helper.activity.play

import Gi.a_2
import Uh.Z_2
import com.jalrilia.api.helper.Coordinate
import rx.operators.b_2
import kotlinx.coroutines.withContext
import api.callbacks.CoordinatesHandler
import api.callbacks.CoordinatesListener
import api.callbacks.CoordinatesRequest
import api.callbacks.JsonArrayFetchTask

internal class LoadCoordinatesCoroutine {
    suspend fun run() {
        // When the mode check for DISCOVERY and CHALLENGE fails, no coordinates are fetched, but
        // finishLoading is still called.
        if (!AgoraEngineWrapper.isModeAllowed(AgoraEngineWrapper.PlayEvent.DISCOVERY, AgoraEngineWrapper.PlayEvent.CHALLENGE)) {
            AgoraEngineWrapper.finishLoading()
            return
        }
        if (!AgoraEngineWrapper.isAndroid51) {
            a_2.a.n("FlowVideo")
            a_2.a.f("getAllData: " + "GetCoordinates")
            val req = CoordinatesRequest(object : CoordinatesListener {
                override fun onSuccess(
                    coordinates: ArrayList<Coordinate>,
                    coordinateMap: java.util.HashMap<Int, Coordinate>,
                ) {
                    AgoraEngineWrapper.coordinates = coordinates
                    AgoraEngineWrapper.coordinateMap = coordinateMap
                    AgoraEngineWrapper.playStateListener?.onDataLoaded(AgoraEngineWrapper.DataKind.COORDINATE)
                    AgoraEngineWrapper.finishLoading()
                }

                override fun onFailure() {
                    AgoraEngineWrapper.playStateListener?.onDataFailed(AgoraEngineWrapper.DataKind.COORDINATE)
                }
            }, AgoraEngineWrapper.videoId)
            req.url = "videos/${req.id}/coordinates"
            req.task = b_2(JsonArrayFetchTask(req))
            req.handler = CoordinatesHandler(req)
            // execute returns before the data arrives, so finishLoading here runs from onSuccess
            // rather than after this method.
            req.execute()
            return
        }

        // On this path the coordinates are fetched through the API client inside a coroutine
        a_2.a.n("FlowVideo")
        a_2.a.f("getAllData: " + "GetCoordinates ANDROID 5.1")
        // The fetch runs on Z_2.b. finishLoading waits until it returns, and an exception from it
        // skips finishLoading.
        withContext(Z_2.b) {
            FetchCoordinatesCoroutine().run()
        }
        AgoraEngineWrapper.finishLoading()
    }
}
