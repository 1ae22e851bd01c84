package app.background

import com.google.firebase.messaging.FirebaseMessaging
import app.play.listeners.VideoPlayerFragment
import app.play.callbacks.CoroutineJob

/**
 * The type code picks which cast applies to target; a mismatched type and target throws
 * ClassCastException when run, and any unknown code falls to the cancel branch.
 */
class TaskRunner(private val target: Any, private val type: Int) : Runnable {
    override fun run() {
        when (type) {
            0 -> {
                target as FirebaseMessaging
                if (target.autoInit.isEnabled()) {
                    target.startSyncIfNecessary()
                }
            }
            1 -> {
                target as VideoPlayerFragment
                target.run {
                    if (isPlayerReady()) {
                        if (!holder().isEnabled()) {
                            holder().setEnabled(true)
                        }
                        // Only set once the player is ready, after the holder is enabled.
                        isPaused = true
                    }
                }
            }
            else -> {
                target as CoroutineJob
                target.cancel(null)
            }
        }
    }
}
