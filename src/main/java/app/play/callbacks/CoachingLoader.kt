/*
 * Fetches the coaching video whose id is stored on AgoraEngineWrapper, converts it with
 * toVideoCoaching and hands it to the owner through saveCoaching.
 */
package app.play.callbacks

import com.jalrilia.trainingapps.helper.activity.play.AgoraEngineWrapper
import app.legacy.LegacyHolder

class CoachingLoader (
    private val owner: AgoraEngineWrapper
){
    suspend operator fun invoke() {
        val apiV3Client = LegacyHolder.apiV3Client
        // If the response data is null this throws, so saveCoaching is never reached.
        val coachingVideo = apiV3Client.getCoachingVideo(AgoraEngineWrapper.coachingVideoId).data!!.toVideoCoaching()
        owner.saveCoaching(coachingVideo)
    }
}
