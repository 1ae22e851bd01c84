/*
 * Runs one deferred action on a target chosen by an integer code: 0 reads the messaging token when
 * auto-init is on, 1 enables a ready player's view and marks it paused, and any other code cancels
 * a coroutine Job.
 */
package app.background

import com.google.firebase.messaging.FirebaseMessaging
import app.play.listeners.VideoPlayerFragment
import kotlinx.coroutines.Job

class TaskRunner(private val target: Any, private val type: Int) : Runnable {
    override fun run() {
        when (type) {
            0 -> {
                // A target of the wrong class for its code throws ClassCastException at this cast.
                target as FirebaseMessaging
                // The token request starts the token sync when one is needed.
                if (target.isAutoInitEnabled) {
                    target.token
                }
            }
            1 -> {
                target as VideoPlayerFragment
                target.run {
                    if (isPlayerReady()) {
                        if (!exoPlayerView.isEnabled()) {
                            exoPlayerView.setEnabled(true)
                        }
                        isPaused = true
                    }
                }
            }
            else -> {
                target as Job
                target.cancel(null)
            }
        }
    }
}
