/*
 * Toggles the current video's favorite state from a click, flipping the shared flag and the button
 * at once and then sending the matching add or remove request on the fragment's favoriteScope. The
 * flag lives on AgoraEngineWrapper.currentVideo, so any reader of it sees the new value before the
 * request finishes.
 */
package app.play.callbacks

import android.view.View
import app.core.TrainingMode
import app.legacy.JalriliaApiDelegate
import app.legacy.LegacyHolder
import app.ui.binding.PlayBinding2
import com.jalrilia.trainingapps.helper.activity.play.AgoraEngineWrapper
import kotlinx.coroutines.launch

class FavoriteClickListener(private val fragment: TrainingDialogFragment, private val binding: PlayBinding2)
    : View.OnClickListener{
    override fun onClick(v: View?) {
        val isFavorite = AgoraEngineWrapper.currentVideo.isFavorite
        // The flag read here picks the branch, so a second click before the first request ends
        // sends the opposite request.
        if (isFavorite) {
            AgoraEngineWrapper.currentVideo.isFavorite = false
            fragment.updateFavoriteButton(binding, false)
            fragment.favoriteScope.launch {
                removeFavorite(fragment)
            }
        } else {
            AgoraEngineWrapper.currentVideo.isFavorite = true
            fragment.updateFavoriteButton(binding, true)
            fragment.favoriteScope.launch {
                val adapter: JalriliaApiDelegate = LegacyHolder.apiV3Client
                // the training mode selects the favorite request
                when (fragment.mode) {
                    TrainingMode.COACHING -> {
                        adapter.addFavoriteCoachingVideo(AgoraEngineWrapper.currentVideo.id)
                    }
                    TrainingMode.WORKOUT -> {
                        // A null rank falls back to 0, the same as in the map case below.
                        adapter.addFavoriteWorkout(fragment.rank ?: 0)
                    }
                    TrainingMode.MAP -> {
                        adapter.addFavoriteGpsOnly(fragment.rank ?: 0)
                    }
                    else -> {
                        adapter.addFavoriteVideo(AgoraEngineWrapper.currentVideo.id)
                    }
                }
            }
        }
    }
}
