/*
 * Records a play message type as the owner's buffer state, then sends it through the play manager.
 */
package app.equipment.details

import com.jalrilia.trainingapps.helper.activity.play.PlayActivityHolder

class SetTypeRunnable(private val owner: RemoteControllerFragment, private val type: PlayActivityHolder.PlayMessageType) : Runnable {
    override fun run() {
        owner.bufferState = type
        owner.playManager.sendMessage(type)
    }
}
