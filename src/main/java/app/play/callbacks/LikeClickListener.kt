/*
 * Toggles the like on the current video: the button flips at once, the mode-specific request runs
 * on the IO dispatcher inside errorScope, and the shared hasLiked flag flips only after the
 * request returns.
 */
package app.play.callbacks

import android.util.Log
import android.view.View
import app.core.TrainingMode
import app.legacy.LegacyHolder
import app.ui.binding.PlayBinding2
import com.jalrilia.trainingapps.helper.activity.play.AgoraEngineWrapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.IOException

class LikeClickListener(private val fragment: TrainingDialogFragment, private val binding: PlayBinding2)
    : View.OnClickListener{
    override fun onClick(v: View?) {
        // The button shows the inverse of hasLiked, which has not been changed yet at this point.
        fragment.updateLikeButton(binding, !AgoraEngineWrapper.currentVideo.hasLiked)
        fragment.errorScope.launch {
            try {
                // the training mode selects the like request
                when (fragment.mode) {
                    TrainingMode.MAP -> {
                        withContext(Dispatchers.IO) {
                            LegacyHolder.apiV3Client.likeGpsOnly(fragment.rank ?: 0)
                        }
                    }
                    TrainingMode.WORKOUT -> {
                        withContext(Dispatchers.IO) {
                            countRequest(fragment)
                        }
                    }
                    else -> {
                        withContext(Dispatchers.IO) {
                            videoIdRequest(fragment)
                        }
                    }
                }
                // This line runs only when no exception was thrown, so after an IOException the
                // flag keeps its old value; other exceptions leave this block to errorScope.
                AgoraEngineWrapper.currentVideo.hasLiked = !AgoraEngineWrapper.currentVideo.hasLiked
            }  catch (e: IOException) {
                Log.e("LIKEVIDEO", "error " + e)
            }
        }
    }
}
