package app.ui

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

/**
 * Immutable set of ten colors, compared by value rather than identity.
 *
 * The parameter order differs from the reading order of the names: uncheckedTextOnTrackColor is
 * the fifth argument and checkedTextOnTrackColor the sixth. Positional callers must follow this
 * order, or the two text colors get swapped.
 */
@Immutable
data class SwitchColors(
    val checkedThumbColor: Color,
    val checkedTrackColor: Color,
    val uncheckedThumbColor: Color,
    val uncheckedTrackColor: Color,
    val uncheckedTextOnTrackColor: Color,
    val checkedTextOnTrackColor: Color,
    val disabledCheckedThumbColor: Color,
    val disabledCheckedTrackColor: Color,
    val disabledUncheckedThumbColor: Color,
    val disabledUncheckedTrackColor: Color,
)
