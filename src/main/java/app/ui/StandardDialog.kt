/*
 * Shows caller content in a platform dialog on a rounded secondary-container surface, inside a
 * column padded by [padding] (24 dp unless given).
 */
package app.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog

/** The app's plain dialog: [content] in a column with [padding], on the theme's container. */
@Composable
fun StandardDialog(
    onDismissRequest: () -> Unit,
    padding: Dp = 24.dp,
    content: @Composable ColumnScope.() -> Unit,
) {
    // The dialog stays until the caller stops composing it; this callback only reports a back
    // press or an outside tap.
    Dialog(onDismissRequest = onDismissRequest) {
        Surface(
            shape = MaterialTheme.shapes.medium,
            color = MaterialTheme.colorScheme.secondaryContainer,
            contentColor = MaterialTheme.colorScheme.onSecondaryContainer,
        ) {
            // Handing content over directly keeps its ColumnScope receiver.
            Column(modifier = Modifier.padding(padding), content = content)
        }
    }
}
