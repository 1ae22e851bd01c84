/*
 * Runs a fling on offsetState's state as a suspend operator called on a CoroutineScope. It hands
 * the velocity, with offsetState.b() and offsetState.c() as the animation and decay specs, to
 * AnchoredFlingBehavior.fling.
 */
package app.ui

import W.d7_2
import kotlinx.coroutines.CoroutineScope

private class FlingLambda(private val offsetState: d7_2) {
    suspend inline operator fun CoroutineScope.invoke(velocity: Float) {
        with(offsetState) {
            with(state) {
                AnchoredFlingBehavior.fling(
                    animationState = this,
                    initialVelocity = velocity,
                    animationSpec = offsetState.b(),
                    decayAnimationSpec = offsetState.c()
                )
            }
        }
    }
}
