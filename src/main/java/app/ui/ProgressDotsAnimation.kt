/*
 * Shows a loading indicator of three circles drawn on top of each other in one box, each growing
 * from nothing to full size while fading out. Each circle has its own remembered Animatable. A
 * launched effect per circle waits a staggered delay, then loops the animation forever, and every
 * frame reads each value for both scale and alpha.
 */
package app.ui

import androidx.compose.material3.MaterialTheme

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.Dp
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay

/** Three circles that grow and fade out one after another, repeating endlessly. */
@Composable
fun drawProgressDots(
    sizeInDp: Dp = 50.dp,
    color: Color = MaterialTheme.colorScheme.primary,
    duration: Int = 1500,
) {

    val dots = arrayOf(
        remember { Animatable(0f) },
        remember { Animatable(0f) },
        remember { Animatable(0f) },
    ).toList()

    with(dots) {
        // size is the list size, 3, so with a duration of 1500 the delays are 500, 1000 and 1500
        // ms. Keyed on Unit, each effect starts once.
        forEachIndexed { index, animatable ->
            LaunchedEffect(Unit) {
                // Each dot starts one third of the duration after the previous one.
                delay(duration / size.toLong() * (index + 1))
                // Restart jumps back to 0 after reaching 1, so each dot reappears tiny and opaque.
                animatable.animateTo(1f, infiniteRepeatable(tween(duration, easing = FastOutLinearInEasing), RepeatMode.Restart))
            }
        }
    }


    Box(
        modifier = Modifier
            .size(sizeInDp)
            .background(Color.Transparent, RectangleShape)
    ) {
        // Alpha is 1 minus the value, so at half scale a dot is half transparent.
        dots.forEach { animatable: Animatable<Float, *> ->
            Box(
                modifier = Modifier
                    .scale(animatable.value)
                    .size(sizeInDp)
                    .clip(CircleShape)
                    .background(color.copy(alpha = 1f - animatable.value), RectangleShape)
            )
        }
    }
}
