/*
 * Draws a rounded on/off switch whose thumb is a colored circle, with its label on the side
 * opposite the thumb, plus a full-width labelled row variant and the circle helper used as the
 * thumb. Track color, thumb color and text are each chosen from the enabled and checked flags.
 * Taps report the inverted checked value only while enabled. The switch keeps no state of its own,
 * so the caller must pass the new value back through checked.
 */
package app.ui

import androidx.annotation.StringRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.palette.CheckedTrackColor
import app.palette.UncheckedTrackColor
import app.theme.switchDefaultColors

@Composable
fun JalriliaSwitch(
    enabled: Boolean = true,
    checked: Boolean = true,
    toggleSpacing: Float = 24f,
    texts: JalriliaSwitchTexts =
        JalriliaSwitchTexts(
            checkedText = stringResource(app.ui.R.string.switch_enabled),
            disabledCheckedText = stringResource(app.ui.R.string.switch_enabled),
            uncheckedText = stringResource(app.ui.R.string.switch_disabled),
            disabledUncheckedText = stringResource(app.ui.R.string.switch_disabled)
        ),
    colors: SwitchColors = switchDefaultColors(),
    onCheckedChange: (Boolean) -> Unit
) {
    // Picks one of four track colors from the enabled and checked pair. For example, enabled=false
    // with checked=true yields disabledCheckedTrackColor. rememberUpdatedState holds a State whose
    // value is replaced with the new choice on every recomposition.
    val containerColor: Color by rememberUpdatedState(
        if (enabled) {
            if (checked) {
                colors.checkedTrackColor
            } else {
                colors.uncheckedTrackColor
            }
        } else {
            if (checked) {
                colors.disabledCheckedTrackColor
            } else {
                colors.disabledUncheckedTrackColor
            }
        }
    )
    // The thumb color follows the same four-way choice as the track.
    val contentColor: Color by rememberUpdatedState(
        if (enabled) {
            if (checked) {
                colors.checkedThumbColor
            } else {
                colors.uncheckedThumbColor
            }
        } else {
            if (checked) {
                colors.disabledCheckedThumbColor
            } else {
                colors.disabledUncheckedThumbColor
            }
        }
    )
    // The label uses the same four-way choice over texts, so a disabled switch can show different
    // wording from an enabled one.
    val contentText: String by rememberUpdatedState(
        with(texts) {
            if (enabled) {
                if (checked) checkedText else uncheckedText
            } else {
                if (checked) disabledCheckedText else disabledUncheckedText
            }
        }
    )

    // Clipping comes before background so the track fill is cut to the rounded shape.
    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(toggleSpacing.dp + 4.dp))
            .background(
                color = containerColor
            )
            .clickable {
                // The row stays clickable while disabled, but the callback fires only when
                // enabled. Passing !checked makes a tap request the opposite of the current value.
                if (enabled) {
                    onCheckedChange.invoke(!checked)
                }
            },
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Only one of the two labels is visible at a time. When checked, the label sits left of
        // the thumb; when unchecked, it sits to the right. Animating between them makes the thumb
        // appear to move between the ends.
        AnimatedVisibility(
            visible = checked
        ) {
            Text(
                text = contentText,
                modifier = Modifier
                    .padding(start = 6.dp),
                color = colors.checkedTextOnTrackColor,
            )
        }
        // The thumb, with 4dp padding around the circle. With the default 24f the circle is 24dp,
        // which makes the row 32dp tall. The 28dp corner radius above is more than half of that,
        // so the ends come out fully round.
        SwitchSpacer(
            modifier = Modifier
                .padding(4.dp),
            color = contentColor,
            size = toggleSpacing
        )
        AnimatedVisibility(
            visible = !checked
        ) {
            Text(
                text = contentText,
                modifier = Modifier
                    .padding(end = 6.dp),
                color = colors.uncheckedTextOnTrackColor
            )
        }
    }
}

/**
 * Lays out a full-width row with the label taking all leftover width and the switch pushed to the
 * end. disabledText is handed to SwitchLabel alongside text.
 */
@Composable
fun WeightedJalriliaSwitch(
    modifier: Modifier = Modifier,
    @StringRes text: Int,
    @StringRes disabledText: Int? = null,
    enabled: Boolean = true,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit
) {
    Row(
        modifier = modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) lets the label take all the space the switch does not use.
        SwitchLabel(
            Modifier
                .weight(1f),
            text,
            disabledText
        )
        // The texts passed here match JalriliaSwitch's own defaults.
        JalriliaSwitch(
            checked = checked,
            enabled = enabled,
            texts = JalriliaSwitchTexts(
                checkedText = stringResource(app.ui.R.string.switch_enabled),
                disabledCheckedText = stringResource(app.ui.R.string.switch_enabled),
                uncheckedText = stringResource(app.ui.R.string.switch_disabled),
                disabledUncheckedText = stringResource(app.ui.R.string.switch_disabled)
            ),
            // Custom enabled colors, disabled colors taken from the defaults
            colors = switchDefaultColors().let { defaults ->
                SwitchColors(
                    checkedThumbColor = Color.White,
                    checkedTrackColor = CheckedTrackColor,
                    uncheckedThumbColor = Color.White,
                    uncheckedTrackColor = UncheckedTrackColor,
                    uncheckedTextOnTrackColor = Color.White,
                    checkedTextOnTrackColor = Color.White,
                    disabledCheckedThumbColor = defaults.disabledCheckedThumbColor,
                    disabledCheckedTrackColor = defaults.disabledCheckedTrackColor,
                    disabledUncheckedThumbColor = defaults.disabledUncheckedThumbColor,
                    disabledUncheckedTrackColor = defaults.disabledUncheckedTrackColor
                )
            },
            onCheckedChange = onCheckedChange,
        )
    }
}

/**
 * Draws a filled circle of size dp. Any padding in the caller's modifier is applied before size,
 * so it stays outside the circle.
 */
@Composable
fun SwitchSpacer(
    modifier: Modifier = Modifier,
    color: Color,
    size: Float = 32f
) {
    // The clip comes before background so the fill is confined to the circle.
    Spacer(
        modifier = modifier
            .size(size.dp)
            .clip(CircleShape)
            .background(
                color = color
            )
    )
}
