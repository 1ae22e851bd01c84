/*
 * Fetches a video by AgoraEngineWrapper.coachingVideoId, converts it with toVideoObject and passes
 * it to the owner's saveSection. Null response data throws before anything is saved.
 */
package app.play.callbacks

import com.jalrilia.trainingapps.helper.activity.play.AgoraEngineWrapper
import app.legacy.LegacyHolder

class SectionLoader (
    private val owner: AgoraEngineWrapper
) {

    suspend operator fun invoke() {
        val apiV3Client = LegacyHolder.apiV3Client
        val sectionVideo = apiV3Client.getVideo(AgoraEngineWrapper.coachingVideoId).data!!.toVideoObject()
        owner.saveSection(sectionVideo)
    }
}
