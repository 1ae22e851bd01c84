package app.contentdetails

import W.O_2
import W.Z0_2
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

@Composable
fun ConfirmDialog(
    onDismissRequest: () -> Unit,
    onValidate: () -> Unit,
    content: @Composable ColumnScope.() -> Unit,
){
    Z0_2.a(
        onDismissRequest = onDismissRequest,
        confirmButton = {
            O_2.c(onValidate) {
                Text(text = stringResource(android.R.string.ok))
            }
        },
        dismissButton = {
            O_2.c(onDismissRequest) {
                Text(text = stringResource(android.R.string.cancel))
            }
        },
        content = content,
    )
}
