package app.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.ui.SwitchColors

/** Material's alpha for disabled content. */
private const val DISABLED_ALPHA = 0.38f

/**
 * The theme's switch colours: an "on" track in the tertiary colour, an "off" track in the surface
 * variant, and the disabled states as the enabled ones at the disabled alpha.
 */
@Composable
fun switchDefaultColors(): SwitchColors {
    val scheme = MaterialTheme.colorScheme
    val checkedThumb: Color = scheme.onTertiary
    val uncheckedThumb: Color = scheme.onSurfaceVariant
    return SwitchColors(
        checkedThumbColor = checkedThumb,
        checkedTrackColor = scheme.tertiary,
        uncheckedThumbColor = uncheckedThumb,
        uncheckedTrackColor = scheme.surfaceVariant,
        uncheckedTextOnTrackColor = uncheckedThumb,
        checkedTextOnTrackColor = checkedThumb,
        disabledCheckedThumbColor = checkedThumb.copy(alpha = DISABLED_ALPHA),
        disabledCheckedTrackColor = scheme.tertiary.copy(alpha = DISABLED_ALPHA),
        disabledUncheckedThumbColor = uncheckedThumb.copy(alpha = DISABLED_ALPHA),
        disabledUncheckedTrackColor = scheme.surfaceVariant.copy(alpha = DISABLED_ALPHA),
    )
}
