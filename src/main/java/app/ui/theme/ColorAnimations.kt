package app.ui.theme

import androidx.compose.animation.animateColor
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

object ColorAnimations {

    /**
     * Color that keeps animating between the theme's base color and [ColorPalette.swatch3],
     * reversing direction on every cycle.
     *
     * @return The animated color.
     */
    @Composable
    fun infiniteColor(): Color {
        val transition = rememberInfiniteTransition()
        val enabledColor = LocalThemeColors.current.baseColor

        val disabledColor = ColorPalette.swatch3
        // tween(1000) sets the length of one cycle with standard easing.
        // RepeatMode.Reverse makes successive cycles alternate direction, as the method doc
        // states.
        val animationSpec = infiniteRepeatable<Color>(
                tween<Color>(1000,
                        easing = FastOutSlowInEasing), RepeatMode.Reverse)

        // animateColor remembers its animatable, so its progress survives recomposition.
        return transition.animateColor(
            enabledColor, disabledColor
            , animationSpec,
            "").value
    }

    /**
     * Animates a color change based on the state of a toggle or boolean condition.
     *
     * This function uses [animateColorAsState] to smoothly transition between
     * two colors: [enabledColor] and [disabledColor].
     *
     * @param toggleState The boolean state that determines which color is shown.
     * @param enabledColor The target color for when [toggleState] is true.
     * @param disabledColor The target color for when [toggleState] is false.
     * @return The animated color.
     */
    @Composable
    fun animatedColor(toggleState: Boolean, enabledColor: Color, disabledColor: Color): Color {
        // Only the target flips with toggleState, and animateColorAsState moves the shown color
        // toward it. The remaining arguments are passed unchanged.
        return animateColorAsState(if (toggleState) enabledColor else disabledColor, label = "").value
    }
}
