/*
 * Wraps Material3's DatePickerDialog with the platform's OK and Cancel labels, leaving the picker
 * itself to the caller's content.
 */
package app.ui.dialog

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

/** A date picker in a dialog: [onConfirm] on OK, [onDismiss] on cancel or outside. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DateTimePickerDialog(
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
    content: @Composable ColumnScope.() -> Unit
) {
    // Cancel and a tap outside both call onDismiss; onConfirm receives no date, so any chosen
    // value must come from state the caller puts into content.
    DatePickerDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onConfirm) { Text(stringResource(android.R.string.ok)) } },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(android.R.string.cancel)) } },
        content = content
    )
}
