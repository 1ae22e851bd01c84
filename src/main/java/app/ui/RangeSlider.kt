package app.ui

import androidx.compose.material.Slider
import androidx.compose.material.SliderDefaults
import androidx.compose.runtime.Composable
import app.ui.theme.ColorPalette
import q0.k0_2
import W.E0_2
import kotlin.ranges.ClosedFloatingPointRange

/**
 * steps counts stops between the ends; 0 means continuous and Slider rejects negatives.
 */
@Composable
internal fun RangeSlider(rangeValues: ClosedFloatingPointRange<Float>, steps: Int = rangeValues.d().toInt(), value: Float, onValueChange: (Float) -> Unit = { }, onValueChangeFinished: (Float) -> Unit = { }) {
    // Active track and active ticks share one color; both inactive parts use the same theme color.
    Slider(value = value, onValueChange = onValueChange, steps = steps, valueRange = rangeValues, colors = SliderDefaults.colors(
        activeTrackColor = ColorPalette.swatch32,
        inactiveTickColor = E0_2.a_5.current.t,
        activeTickColor = ColorPalette.swatch32,
        inactiveTrackColor = E0_2.a_5.current.t,
        thumbColor = k0_2.f,
    ), onValueChangeFinished = { onValueChangeFinished(value) })
}
