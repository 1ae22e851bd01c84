// Stand-in for androidx.tv:tv-material3 (1.0.0-alpha10 API), which no registry here serves: the
// members the app calls, drawn with Compose foundation and material3. A TV surface takes its shape,
// colours, scale, border and glow from its state: disabled, pressed, focused, selected, as the TV
// components do.
package androidx.tv.material3

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@RequiresOptIn("This tv-material API is experimental.")
@Retention(AnnotationRetention.BINARY)
annotation class ExperimentalTvMaterial3Api

/** A border drawn inset by inset, in the given shape (by default the component's). */
class Border(
    val border: BorderStroke,
    val inset: Dp = 0.dp,
    val shape: Shape = RoundedCornerShape(0),
) {
    companion object {
        val None = Border(BorderStroke(0.dp, Color.Transparent), 0.dp, RectangleShape)
    }
}

/** A shadow of the given colour, elevation deep. */
class Glow(
    val elevationColor: Color,
    val elevation: Dp,
) {
    companion object {
        val None = Glow(Color.Transparent, 0.dp)
    }
}

/** The state a TV surface shows. */
internal class SurfaceState(val enabled: Boolean, val focused: Boolean, val pressed: Boolean, val selected: Boolean)

/** Picks the value of the state: disabled first, then pressed, focused and selected. */
internal fun <T> SurfaceState.pick(
    default: T,
    focused: T,
    pressed: T,
    selected: T = default,
    disabled: T = default,
    focusedSelected: T = focused,
    focusedDisabled: T = disabled,
    pressedSelected: T = pressed,
): T = when {
    !enabled -> if (this.focused) focusedDisabled else disabled
    this.pressed -> if (this.selected) pressedSelected else pressed
    this.focused -> if (this.selected) focusedSelected else focused
    this.selected -> selected
    else -> default
}
