package textfield

import androidx.annotation.StringRes
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

/** A settings screen's text field, labelled by [label]; [isError] marks its value as refused. */
@Composable
fun SettingsTextField(
    modifier: Modifier = Modifier,
    @StringRes label: Int,
    value: String,
    maxLines: Int = Int.MAX_VALUE,
    isError: Boolean = false,
    onValueChange: (String) -> Unit,
) {
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        label = { Text(stringResource(label)) },
        isError = isError,
        singleLine = maxLines == 1,
        maxLines = maxLines
    )
}
