package components

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/** A settings text field with its [label] above the typed [value]; one line unless [maxLines] says more. */
@Composable
fun SettingsTextField(
    modifier: Modifier = Modifier,
    label: String,
    value: String,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    maxLines: Int = 1,
    isError: Boolean = false,
    onValueChange: (String) -> Unit
) {
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        label = { Text(label) },
        isError = isError,
        keyboardOptions = keyboardOptions,
        singleLine = maxLines == 1,
        maxLines = maxLines
    )
}

/** The same field labelled by the string resource [label]; [isError] marks its value as refused. */
@Composable
fun SettingsTextField(
    modifier: Modifier = Modifier,
    @StringRes label: Int,
    value: String,
    maxLines: Int = 1,
    isError: Boolean = false,
    onValueChange: (String) -> Unit
) = SettingsTextField(modifier, stringResource(label), value, KeyboardOptions.Default, maxLines, isError, onValueChange)

/** A settings row: the title, then a switch that reports the wanted state. */
@Composable
fun SettingsSwitchRow(@StringRes titleRes: Int, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    Row(modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(text = stringResource(titleRes), modifier = Modifier.weight(1f))
        Switch(checked = checked, onCheckedChange = onCheckedChange)
    }
}

/** A text button with an icon before its [text], both in [color]. */
@Composable
fun SettingsIconTextButton(
    text: String,
    @DrawableRes iconRes: Int,
    color: Color,
    textAlign: TextAlign = TextAlign.Start,
    onClick: () -> Unit
) {
    TextButton(onClick = onClick) {
        Icon(painter = painterResource(iconRes), contentDescription = null, tint = color, modifier = Modifier.padding(end = 8.dp))
        Text(text = text, color = color, textAlign = textAlign)
    }
}
