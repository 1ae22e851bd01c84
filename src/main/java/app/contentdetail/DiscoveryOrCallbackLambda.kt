package app.contentdetail

import app.core.TrainingMode

/** Lambda with a kind tag that dispatches to one of two callbacks. */
class DiscoveryOrCallbackLambda(
    private val callback: Function<*>,
    private val kind: Int
) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        // Kind 0 needs a one-argument callback; a callback of the wrong shape throws
        // ClassCastException.
        when (kind) {
            0 -> (callback as (TrainingMode) -> Unit)(TrainingMode.DISCOVERY)
            else -> (callback as () -> Unit)()
        }
    }
}
