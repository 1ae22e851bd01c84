/*
 * Builds the keyframes for one pulse. Opacity rises from startValue to 1 over one duration
 * starting at delay, falls back over the next duration, then holds until the cycle of 4 × duration
 * ends.
 */
package app.ui.device

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.KeyframesSpec

// Defines keyframe timings for the pulse animation.
class PulseKeyframes(
    val duration: Int,
    val delay: Int,
    val startValue: Float,
) : (KeyframesSpec.KeyframesSpecConfig<Float>) -> Unit {
    override fun invoke(config: KeyframesSpec.KeyframesSpecConfig<Float>) {
        config.durationMillis = duration * 4
        val easing = FastOutSlowInEasing
        with(config) {
            startValue at delay with easing
            1f at (delay + duration) with easing
            // With duration 300 and delay 600, the fall ends at 1200 ms, exactly the cycle length.
            startValue at (duration * 2 + delay)
        }
    }
}
