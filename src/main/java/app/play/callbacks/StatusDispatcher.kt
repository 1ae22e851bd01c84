/*
 * Removes an item from favorites and picks the API call by the owner's mode.
 */
package app.play.callbacks

import com.jalrilia.trainingapps.helper.activity.play.AgoraEngineWrapper
import app.legacy.LegacyHolder

class StatusDispatcher (
    private val owner: TrainingDialogFragment
) {
    suspend operator fun invoke() {
        val apiV3Client = LegacyHolder.apiV3Client
        when (owner.mode) {
            // Workout and program removals use rank, with 0 when rank is null. The coaching mode
            // and every other mode use the id of AgoraEngineWrapper.currentVideo.
            TrainingDialogFragment.Mode.FAVORITE_WORKOUT -> apiV3Client.removeFavoriteWorkout(owner.rank ?: 0)
            TrainingDialogFragment.Mode.FAVORITE_PROGRAM -> apiV3Client.removeFavoriteProgram(owner.rank ?: 0)
            TrainingDialogFragment.Mode.FAVORITE_COACHING -> apiV3Client.removeFavoriteCoachingVideo(AgoraEngineWrapper.currentVideo.id)
            else -> apiV3Client.removeFavoriteVideo(AgoraEngineWrapper.currentVideo.id)
        }
    }
}
