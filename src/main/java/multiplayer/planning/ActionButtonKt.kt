/*
 * Shows a basic Material 3 alert dialog whose body is the shared spinner column from
 * SessionListLambdas, and reports dismissal through the optional onClick.
 */
package multiplayer.planning

import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.ui.window.DialogProperties

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ActionButton(
    properties: DialogProperties = DialogProperties(),
    onClick: (() -> Unit)? = null
) {
    // With a null onClick, dismissing the dialog does nothing.
    BasicAlertDialog(
        onDismissRequest = { onClick?.invoke() },
        properties = properties,
        content = SessionListLambdas.sessionListLambda
    )
}
