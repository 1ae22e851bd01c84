package app.ui

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

/** The label beside a switch: its text, and under it the note given as [disabledText], if any. */
@Composable
fun SwitchLabel(modifier: Modifier = Modifier, @StringRes text: Int, @StringRes disabledText: Int? = null) {
    Column(modifier = modifier) {
        Text(text = stringResource(text), style = MaterialTheme.typography.bodyLarge)
        if (disabledText != null) {
            Text(text = stringResource(disabledText), style = MaterialTheme.typography.bodySmall)
        }
    }
}
