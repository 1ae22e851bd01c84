package multiplayer.socket

import mh.a_2

class TrainingCompletedCallback(private val manager: MultiSocketManager) : a_2 {
    override fun call(os: Array<out Any>) {
        // Throws if the acknowledgement arrives with no arguments. Its content is not used.
        os[0].toString()
    }
}
