/*
 * Stores the given play message type as the fragment's buffer state, then has its play manager
 * show that message.
 */
package mapmode

import com.jalrilia.trainingapps.helper.activity.play.PlayActivityHolder.PlayMessageType

class ApplyPlayTypeRunnable(
    private val fragment: MapModeTrainingFragment3,
    private val type: PlayMessageType
) : Runnable {
    override fun run() {
        fragment.bufferState = type
        fragment.playManager.showPlayMessage(type)
    }
}
