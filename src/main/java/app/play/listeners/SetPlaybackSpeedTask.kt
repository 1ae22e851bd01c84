package app.play.listeners

import android.app.Activity
import app.background.TaskRunner
import androidx.media3.common.PlaybackParameters

/**
 * The same speed is passed as speed and pitch. The UI task is posted only while not paused and
 * attached to an activity.
 */
class SetPlaybackSpeedTask(private val owner: VideoPlayerFragment, private val speed: Float) : Runnable {
    override fun run() {
        if (!owner.isPaused) {
            val activity: Activity? = owner.activity
            activity?.runOnUiThread(TaskRunner(owner, 1))
        }
        if (owner.isPlayerReady()) {
            owner.player.playbackParameters = PlaybackParameters(speed, speed)
        }
    }
}
