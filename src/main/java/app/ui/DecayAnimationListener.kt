/*
 * Per-frame callback for a decay animation that adds each frame's value change to the top app
 * bar's height offset. It records the latest value and velocity in refs shared with the caller,
 * and stops the animation once the bar no longer absorbs the movement.
 */
package app.ui

import androidx.compose.animation.core.AnimationScope
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBarState
import kotlin.jvm.internal.Ref
import kotlin.math.abs

@OptIn(ExperimentalMaterial3Api::class)
class DecayAnimationListener(
    private val lastValue: Ref.FloatRef,
    private val state: TopAppBarState,
    private val remainingVelocity: Ref.FloatRef
) : (AnimationScope<Float, AnimationVector1D>) -> Unit {

    override fun invoke(scope: AnimationScope<Float, AnimationVector1D>) {
        val delta = scope.value - lastValue.element
        val initialOffset = state.heightOffset
        state.heightOffset = initialOffset + delta
        // TopAppBarState clamps heightOffset to its limit, so consumed can fall short of delta.
        // For example, a delta of -10 with 4 px left before the limit consumes 4, leaving a gap of
        // 6, which is above 0.5, so the animation is cancelled.
        val consumed = abs(initialOffset - state.heightOffset)
        lastValue.element = scope.value
        remainingVelocity.element = scope.velocity
        // Stop once the state no longer consumes the decay.
        if (abs(delta - consumed) > 0.5f) {
            scope.cancelAnimation()
        }
    }
}
