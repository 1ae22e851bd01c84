package app.ui2

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.jalrilia.R

/**
 * Asks to confirm going back a step, while [visible]; [onConfirm] is the only way out, so the
 * caller hides it again.
 */
@Composable
fun BackConfirmationDialog(visible: Boolean, onConfirm: () -> Unit) {
    if (visible) {
        AlertDialog(
            onDismissRequest = {},
            confirmButton = { TextButton(onClick = onConfirm) { Text(stringResource(R.string.yes)) } },
            text = { Text(stringResource(R.string.back_confirmation)) },
        )
    }
}
