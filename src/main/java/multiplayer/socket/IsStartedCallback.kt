package multiplayer.socket

import c9.q_2
import mh.a_2

class IsStartedCallback(private val manager: MultiSocketManager) : a_2 {
    override fun call(os: Array<Any?>) {
        // A missing or null reply leaves started unchanged.
        if (os.isNotEmpty() && os[0] != null) {
            val json = q_2.a(os[0].toString()).b()
            val started = json.e("is_started").a()
            if (started) {
                manager.multiInterface.onStartRequested()
            }
            // This is written after onStartRequested. A false reply resets it, so polling resumes.
            manager.started = started
            os[0].toString()
        }
    }
}
