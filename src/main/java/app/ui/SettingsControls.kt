package app.ui

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.jalrilia.R

/**
 * A settings screen's save action: enabled while there are unsaved changes, a spinner while the
 * save runs.
 */
@Composable
fun SaveButton(state: LoaderState, enabled: Boolean, onClick: () -> Unit) {
    if (state == LoaderState.LOADING) {
        CircularProgressIndicator(modifier = Modifier.size(24.dp))
    } else {
        TextButton(onClick = onClick, enabled = enabled) { Text(text = stringResource(R.string.save)) }
    }
}

/** A setting's title, with its icon before it when there is one. */
@Composable
fun SettingsItemHeader(modifier: Modifier = Modifier, @StringRes titleRes: Int, @DrawableRes iconRes: Int? = null) {
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        if (iconRes != null) {
            Icon(painter = painterResource(iconRes), contentDescription = null, modifier = Modifier.size(24.dp))
            Spacer(modifier = Modifier.width(8.dp))
        }
        Text(text = stringResource(titleRes), style = MaterialTheme.typography.bodyLarge)
    }
}

/**
 * A setting's slider: [onValueUpdated] follows the thumb, [onValueSelected] gets the value where it
 * was released.
 */
@Composable
fun SettingsSlider(
    range: ClosedFloatingPointRange<Float>,
    value: Float,
    onValueUpdated: (Float) -> Unit,
    onValueSelected: (Float) -> Unit
) {
    Slider(
        value = value,
        onValueChange = onValueUpdated,
        valueRange = range,
        onValueChangeFinished = { onValueSelected(value) }
    )
}

/** A setting's title and optional subtitle, with [control] at the row's end; a click on the row toggles it. */
@Composable
private fun ToggleRow(
    @StringRes title: Int,
    @StringRes subtitle: Int?,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    control: @Composable () -> Unit
) {
    Row(
        modifier = Modifier.fillMaxWidth().clickable { onCheckedChange(!checked) }.padding(vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(modifier = Modifier.weight(1f)) {
            Text(text = stringResource(title), style = MaterialTheme.typography.bodyLarge)
            if (subtitle != null) {
                Text(text = stringResource(subtitle), style = MaterialTheme.typography.bodySmall)
            }
        }
        control()
    }
}

/** A setting turned on and off by a switch. */
@Composable
fun SwitchItem(
    @StringRes title: Int,
    @StringRes subtitle: Int? = null,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit
) {
    ToggleRow(title, subtitle, checked, onCheckedChange) {
        Switch(checked = checked, onCheckedChange = onCheckedChange)
    }
}

/** A setting turned on and off by a check box. */
@Composable
fun CheckBoxLayout(
    @StringRes title: Int,
    @StringRes subtitle: Int? = null,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit
) {
    ToggleRow(title, subtitle, checked, onCheckedChange) {
        Checkbox(checked = checked, onCheckedChange = onCheckedChange)
    }
}
