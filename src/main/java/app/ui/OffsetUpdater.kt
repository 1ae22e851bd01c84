/*
 * As a (Float) -> Unit callback, it passes state.c.j() plus each delta to state.b.
 */
package app.ui

import W.d7_2

private class OffsetUpdater(val offsetState: d7_2) : (Float) -> Unit {
    override fun invoke(delta: Float) {
        with(offsetState) {
            state.b(state.c.j() + delta)
        }
    }
}
