/*
 * Fetches the current video's training sections through the API client, casts them to an
 * ArrayList, stores them on AgoraEngineWrapper and reports VIDEO_SECTION as loaded.
 */
package com.jalrilia.trainingapps.helper.activity.play

import app.legacy.LegacyHolder
import com.jalrilia.api.helper.Section

internal class FetchSectionsCoroutine {
    suspend fun run() {
        val api = LegacyHolder.apiV3Client
        val response = api.getVideoTrainingSections(AgoraEngineWrapper.videoId)
        val sections = response.data!! as java.util.ArrayList<Section>
        AgoraEngineWrapper.sections = sections
        AgoraEngineWrapper.playStateListener?.onVideoLoaded(AgoraEngineWrapper.DataKind.VIDEO_SECTION)
    }
}
