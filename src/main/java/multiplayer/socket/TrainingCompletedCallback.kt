/*
 * Acknowledgement for training_completed, and its result is not stored.
 */
package multiplayer.socket

import io.socket.client.Ack

class TrainingCompletedCallback(private val manager: MultiSocketManager) : Ack {
    override fun call(vararg os: Any?) {
        os[0].toString()
    }
}
