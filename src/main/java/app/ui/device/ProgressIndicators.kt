/*
 * Draws a three-dot loading indicator whose dots brighten and fade one after another.
 * drawIndicatorRow starts one infinite animation per dot with a staggered delay. It then reads
 * each animation's current value while composing and passes it to drawBar as that dot's opacity.
 * The shape of each pulse over time comes from PulseKeyframes.
 */
package app.ui.device

import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import app.ui.theme.scaledSize

// Renders a single pulsing dot whose opacity is driven by the given ratio.
@Composable
fun drawBar(
    width: Dp,
    color: Color,
    ratio: Float,
    shape: Shape = RectangleShape,
) {
    // The alpha is applied before the background, so the fill colour fades with ratio. The dot is
    // a square whose side is width.
    Spacer(
        modifier = Modifier
            .size(width)
            .alpha(ratio)
            .background(color, shape),
    )
}

// Renders a row of three pulsing dots, each one offset by durationMillis.
@Composable
fun drawIndicatorRow(
    modifier: Modifier = Modifier,
    width: Dp = scaledSize(24),
    durationMillis: Int = 300,
    color: Color,
) {
    // With the default durationMillis of 300, the three dots start pulsing at 0, 300 and 600 ms,
    // so the bright spot travels left to right. Only the delay depends on durationMillis; the
    // length of each pulse is fixed inside createPulseAnimation.
    val first = createPulseAnimation(0)
    val second = createPulseAnimation(durationMillis)
    val third = createPulseAnimation(durationMillis * 2)
    Row(
        modifier = modifier.wrapContentSize(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        val spacing = scaledSize(2)
        drawBar(width, color, first.value)
        Spacer(modifier = Modifier.width(spacing))
        drawBar(width, color, second.value)
        Spacer(modifier = Modifier.width(spacing))
        drawBar(width, color, third.value)
    }
}

// Creates a repeating keyframe animation for the pulse indicator.
@Composable
fun createPulseAnimation(delay: Int): State<Float> {
    val transition = rememberInfiniteTransition()
    val startValue = remember { 0.1f }
    val duration = remember { 300 }
    // remember(delay) rebuilds the keyframe spec only when the delay changes. Each call also gets
    // its own infinite transition.
    val spec = remember(delay) { PulseKeyframes(duration, delay, startValue) }
    // The initial and target values are the same because the keyframes alone shape the curve
    // between them.
    return transition.animateFloat(
        initialValue = startValue,
        targetValue = startValue,
        animationSpec = infiniteRepeatable(
            animation = keyframes(spec),
        ),
    )
}
