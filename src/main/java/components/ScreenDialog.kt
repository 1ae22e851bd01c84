package components

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

/**
 * A dialog that edits one line of text: shown while [visible], it edits [title] through
 * [onTitleChange]; OK hands the text to [onConfirm], Cancel and a tap outside call [onDismiss].
 */
@Composable
fun ScreenDialog(
    visible: Boolean,
    title: String,
    onTitleChange: (String) -> Unit,
    onDismiss: () -> Unit,
    onConfirm: (String) -> Unit,
) {
    if (!visible) return
    AlertDialog(
        onDismissRequest = onDismiss,
        text = { OutlinedTextField(value = title, onValueChange = onTitleChange, singleLine = true) },
        confirmButton = { TextButton(onClick = { onConfirm(title) }) { Text(stringResource(android.R.string.ok)) } },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(android.R.string.cancel)) } }
    )
}
