/*
 * Likes the video held by the owner's controller and returns the raw API result. It throws if the
 * controller or its video is null.
 */
package app.play.callbacks

import app.legacy.LegacyHolder

class VideoIdRequest (
    private val owner: TrainingDialogFragment
) {
    suspend fun invokeSuspend(): Any? {
        val apiV3Client = LegacyHolder.apiV3Client
        val _video = owner.controller!!.video!!
        return apiV3Client.likeVideo(_video.id)
    }
}
