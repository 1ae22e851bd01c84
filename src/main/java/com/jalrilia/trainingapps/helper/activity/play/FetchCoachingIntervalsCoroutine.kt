/*
 * Fetches the current video's coaching intervals through the API client, stores them on
 * AgoraEngineWrapper, then tells the play-state listener they are loaded.
 */
package com.jalrilia.trainingapps.helper.activity.play

import app.legacy.LegacyHolder

internal class FetchCoachingIntervalsCoroutine {
    suspend fun run() {
        val api = LegacyHolder.apiV3Client
        val response = api.getCoachingIntervals(AgoraEngineWrapper.videoId)
        val intervals = response.data!!
        AgoraEngineWrapper.coachingIntervals = intervals
        AgoraEngineWrapper.playStateListener?.onVideoLoaded(AgoraEngineWrapper.DataKind.VIDEO_COACHING_INTERVALS)
    }
}
