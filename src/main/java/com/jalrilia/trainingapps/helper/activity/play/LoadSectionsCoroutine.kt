package com.jalrilia.trainingapps.helper.activity.play

import Gi.a_2
import Uh.Z_2
import com.jalrilia.api.helper.Section
import rx.operators.b_2
import kotlinx.coroutines.withContext
import api.callbacks.JsonArrayFetchTaskB
import api.callbacks.SectionsHandler
import api.callbacks.SectionsListener
import api.callbacks.SectionsRequest

internal class LoadSectionsCoroutine {
    suspend fun run() {
        // When the mode check for DISCOVERY and CHALLENGE fails, no sections are fetched, but
        // finishLoading is still called.
        if (!AgoraEngineWrapper.isModeAllowed(AgoraEngineWrapper.PlayEvent.DISCOVERY, AgoraEngineWrapper.PlayEvent.CHALLENGE)) {
            AgoraEngineWrapper.finishLoading()
            return
        }

        if (!AgoraEngineWrapper.isAndroid51) {
            a_2.a.n("FlowVideo")
            a_2.a.f("getAllData: " + "GetVideoSection")
            val req = SectionsRequest(object : SectionsListener {
                override fun onSuccess(sections: ArrayList<Section>) {
                    AgoraEngineWrapper.sections = sections
                    AgoraEngineWrapper.playStateListener?.onDataLoaded(AgoraEngineWrapper.DataKind.VIDEO_SECTION)
                    AgoraEngineWrapper.finishLoading()
                }

                override fun onFailure() {
                    AgoraEngineWrapper.playStateListener?.onDataFailed(AgoraEngineWrapper.DataKind.VIDEO_SECTION)
                }
            })
            req.url = "videos/" + AgoraEngineWrapper.videoId + "/training-sections"
            req.task = b_2(JsonArrayFetchTaskB(req))
            req.handler = SectionsHandler(req)
            // execute returns before the data arrives, so finishLoading here runs from onSuccess.
            req.execute()
            return
        }

        // On this path the sections are fetched through the API client inside a coroutine
        a_2.a.n("FlowVideo")
        a_2.a.f("getAllData: " + "getSections ANDROID 5.1")
        // The fetch runs on Z_2.b. An exception from it skips finishLoading.
        withContext(Z_2.b) {
            FetchSectionsCoroutine().run()
        }
        AgoraEngineWrapper.finishLoading()
    }
}
