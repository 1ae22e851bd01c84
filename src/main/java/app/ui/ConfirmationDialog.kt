/*
 * Shows a Material alert whose OK and Cancel labels come from the platform's string resources.
 * What confirming does, and whether the dialog stays on screen, are left to the caller's
 * callbacks.
 */
package app.ui

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource

/** Asks to confirm [message]: OK runs [onConfirm], Cancel or dismissal runs [onDismiss]. */
@Composable
fun ConfirmationDialog(
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
    message: String,
    contentColor: Color,
    containerColor: Color
) {
    // Outside taps and back share onDismiss with Cancel, so the caller sees one path for every
    // refusal.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onConfirm) { Text(stringResource(android.R.string.ok)) } },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(android.R.string.cancel)) } },
        text = { Text(message) },
        containerColor = containerColor,
        textContentColor = contentColor
    )
}
