/*
 * Reuses the Material 3 date-picker dialog frame as a generic confirm dialog, placing the caller's
 * column content above OK and Cancel buttons labelled with the platform's stock strings.
 */
package app.contentdetails

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ConfirmDialog(
    onDismissRequest: () -> Unit,
    onValidate: () -> Unit,
    content: @Composable ColumnScope.() -> Unit,
){
    DatePickerDialog(
        onDismissRequest = onDismissRequest,
        confirmButton = {
            TextButton(onValidate) {
                Text(text = stringResource(android.R.string.ok))
            }
        },
        dismissButton = {
            TextButton(onDismissRequest) {
                Text(text = stringResource(android.R.string.cancel))
            }
        },
        content = content,
    )
}
