package app.ui.card

import o0.z_2
import Y.m0_2

/**
 * Copies the flag reported by the given state into [mutableState].
 */
class StateUpdater(
    private val mutableState: m0_2<Boolean>,
) : (z_2) -> Unit {
    override fun invoke(event: z_2) {
        // The latest event wins; earlier values are not kept.
        mutableState.setValue(event.a())
    }
}
