/*
 * Wraps the material Slider with the app's track, tick and thumb colors over a float range.
 */
package app.ui

import androidx.compose.material.Slider
import androidx.compose.material.SliderDefaults
import androidx.compose.runtime.Composable
import app.ui.theme.ColorPalette
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.graphics.Color
import kotlin.ranges.ClosedFloatingPointRange

/**
 * By default there is one stop per whole unit. For a range of 0..5, 5 minus 0 is 5, and minus 1
 * gives 4 steps, so the stops are 0 through 5. Ranges narrower than 2 give 0 steps, which leaves
 * the slider continuous.
 */
@Composable
internal fun RangeSlider(rangeValues: ClosedFloatingPointRange<Float>, steps: Int = ((rangeValues.endInclusive - rangeValues.start).toInt() - 1).coerceAtLeast(0), value: Float, onValueChange: (Float) -> Unit = { }, onValueChangeFinished: (Float) -> Unit = { }) {
    // On finish, the callback reports the value parameter of the current composition, so callers
    // must feed drag updates back into value for it to be current.
    Slider(value = value, onValueChange = onValueChange, steps = steps, valueRange = rangeValues, colors = SliderDefaults.colors(
        activeTrackColor = ColorPalette.swatch32,
        inactiveTickColor = MaterialTheme.colorScheme.surfaceTint,
        activeTickColor = ColorPalette.swatch32,
        inactiveTrackColor = MaterialTheme.colorScheme.surfaceTint,
        thumbColor = Color.White,
    ), onValueChangeFinished = { onValueChangeFinished(value) })
}
