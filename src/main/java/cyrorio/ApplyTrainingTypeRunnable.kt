package cyrorio

import com.jalrilia.trainingapps.helper.activity.play.PlayActivityHolder

/**
 * Wraps sendMessage so a message type can be posted as a Runnable.
 */
class ApplyTrainingTypeRunnable(private val fragment: CyroRioFragment, private val type: PlayActivityHolder.PlayMessageType) : Runnable {

    // Passes the given message type on to the play manager.
    override fun run() {
        fragment.getPlayManager().sendMessage(type)
    }
}
