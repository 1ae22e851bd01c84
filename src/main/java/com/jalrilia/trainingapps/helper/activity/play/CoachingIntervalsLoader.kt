/*
 * Loads the current video's coaching intervals into AgoraEngineWrapper, or goes straight to the
 * next load step when COACHING is not among the play modes. On newer Android a
 * CoachingIntervalsRequest reports back through CoachingIntervalsCallback, so the next step starts
 * only from that callback. On legacy Android the fetch runs on the IO dispatcher and loadNext
 * follows once it returns.
 */
package com.jalrilia.trainingapps.helper.activity.play

import api.callbacks.CoachingIntervalsHandler
import api.callbacks.CoachingIntervalsRequest
import api.callbacks.CoachingListener
import com.jalrilia.api.helper.model.CoachingInterval
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.AppLogger

class CoachingIntervalsLoader {
    suspend fun load() {
        if (!AgoraEngineWrapper.checkModes(
                arrayOf(AgoraEngineWrapper.PlayEvent.COACHING)
            )
        ) {
            AgoraEngineWrapper.loadNext()
            return
        }
        if (!AgoraEngineWrapper.isLegacyAndroid) {
            AppLogger.tag("FlowVideo")
            AppLogger.info("getAllData: GetVideoCoachingIntervals")
            val r = CoachingIntervalsRequest(
                CoachingIntervalsCallback(),
                AgoraEngineWrapper.videoId.toString()
            )
            r.requestIntervals()
            r.fetchObserver = CoachingIntervalsHandler(r)
            r.load()
            // Returning here leaves loadNext to onIntervalsLoaded, which onError does not call.
            return
        }
        AppLogger.tag("FlowVideo")
        AppLogger.info("getAllData: GetVideoCoachingIntervals ANDROID 5.1")
        // on this Android version the intervals are fetched on the IO dispatcher
        withContext(Dispatchers.IO) {
            FetchCoachingIntervalsCoroutine().run()
        }
        AgoraEngineWrapper.loadNext()
    }


    class CoachingIntervalsCallback : CoachingListener {

        /**
         * Only notifies the data listener.
         */
        override fun onError() {
            val listener = AgoraEngineWrapper.dataListener
            listener?.onVideoError(AgoraEngineWrapper.DataKind.VIDEO_COACHING_INTERVALS)
        }

        override fun onIntervalsLoaded(coachingIntervals: ArrayList<CoachingInterval>) {
            // Stored before the listener and loadNext run, so both see the new intervals.
            AgoraEngineWrapper.coachingIntervals = coachingIntervals
            val listener = AgoraEngineWrapper.dataListener
            listener?.onVideoLoaded(AgoraEngineWrapper.DataKind.VIDEO_COACHING_INTERVALS)
            AgoraEngineWrapper.loadNext()

        }
    }
}
