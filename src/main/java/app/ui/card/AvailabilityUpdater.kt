package app.ui.card

import o0.z_2
import Y.m0_2

/**
 * Copies the flag reported by the given state into [mutableState].
 */
class AvailabilityUpdater(
    private val mutableState: m0_2<Boolean>,
) : (z_2) -> Unit {
    override fun invoke(event: z_2) {
        // Every event overwrites the state, whether or not the flag changed.
        mutableState.setValue(event.a())
    }
}
