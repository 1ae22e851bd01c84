package app.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

val LocalDimensions = staticCompositionLocalOf { ScreenDimensions() }

@Composable
fun scaledSize(unscaled: Int): Dp {
    val scaleFactor = LocalDimensions.current.metrics.scale
    // Truncates toward zero, so 10 at scale 1.25 gives 12.dp, not 12.5.dp.
    return (unscaled * scaleFactor).toInt().dp
}

/** The screen's size class: [Metrics.scale] multiplies the theme's text sizes and [scaledSize]. */
data class ScreenDimensions(val metrics: Metrics = Metrics()) {
    data class Metrics(val scale: Float = 1f)
}

/** [scaledSize] in the receiver form that the screens also use (`16.scaledSize()`). */
@Composable
@JvmName("scaledSizeOf")
fun Int.scaledSize(): Dp = scaledSize(this)

/** [scaledSize] under the name that some screens call it by. */
@Composable
fun scaledDp(unscaled: Int): Dp = scaledSize(unscaled)

/** [scaledSize] as a property: `16.sd`. */
val Int.sd: Dp
    @Composable get() = scaledSize(this)

/** [scaledSize] under the name the video player uses. */
@Composable
fun adaptiveDp(unscaled: Int): Dp = scaledSize(unscaled)
