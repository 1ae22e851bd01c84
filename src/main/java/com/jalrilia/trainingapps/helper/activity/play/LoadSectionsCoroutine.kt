/*
 * Loads the video's training sections for discovery and challenge play by one of two paths chosen
 * by AgoraEngineWrapper.isAndroid51. One path is a callback-based SectionsRequest whose listener
 * stores the sections and finishes loading. The other runs FetchSectionsCoroutine on
 * Dispatchers.IO, followed by finishLoading. In any other mode it only calls finishLoading.
 */
package com.jalrilia.trainingapps.helper.activity.play

import kotlinx.coroutines.Dispatchers
import timber.log.Timber
import com.jalrilia.api.helper.Section
import rx.operators.CallableObservable
import kotlinx.coroutines.withContext
import api.callbacks.JsonArrayFetchTaskB
import api.callbacks.SectionsHandler
import api.callbacks.SectionsListener
import api.callbacks.SectionsRequest

internal class LoadSectionsCoroutine {
    suspend fun run() {
        if (!AgoraEngineWrapper.isModeAllowed(AgoraEngineWrapper.PlayEvent.DISCOVERY, AgoraEngineWrapper.PlayEvent.CHALLENGE)) {
            AgoraEngineWrapper.finishLoading()
            return
        }

        if (!AgoraEngineWrapper.isAndroid51) {
            Timber.tag("FlowVideo")
            Timber.d("getAllData: " + "GetVideoSection")
            val req = SectionsRequest(object : SectionsListener {
                override fun onSuccess(sections: ArrayList<Section>) {
                    AgoraEngineWrapper.sections = sections
                    AgoraEngineWrapper.playStateListener?.onVideoLoaded(AgoraEngineWrapper.DataKind.VIDEO_SECTION)
                    AgoraEngineWrapper.finishLoading()
                }

                // A failure reports a VIDEO_SECTION error without calling finishLoading.
                override fun onFailure() {
                    AgoraEngineWrapper.playStateListener?.onVideoError(AgoraEngineWrapper.DataKind.VIDEO_SECTION)
                }
            })
            // The URL takes AgoraEngineWrapper.videoId directly, because no id is passed to this
            // request.
            req.url = "videos/" + AgoraEngineWrapper.videoId + "/training-sections"
            req.task = CallableObservable(JsonArrayFetchTaskB(req))
            req.handler = SectionsHandler(req)
            req.execute()
            // Returning keeps the coroutine path below from running as well.
            return
        }

        // On this path the sections are fetched through the API client inside a coroutine
        Timber.tag("FlowVideo")
        Timber.d("getAllData: " + "getSections ANDROID 5.1")
        // The fetch runs on Dispatchers.IO. An exception from it skips finishLoading.
        withContext(Dispatchers.IO) {
            FetchSectionsCoroutine().run()
        }
        AgoraEngineWrapper.finishLoading()
    }
}
