package Sd

/**
 * The race socket's pending callbacks (own code; only the race listener's reset,
 * TrainingStateCallback.onReset, uses it: a reset room drops them all).
 */
object SocketCallbacks {
    object Registry {
        private val pending = ArrayList<Any>()

        fun clear() = pending.clear()
    }
}
