package prompt

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.navigation.screens.EquipmentManagementScreen
import com.jalrilia.contentdetails.R
import navigation.NavigationController

/**
 * Asks, while [show] holds, to connect an equipment before training: confirming opens the
 * equipment management screen; either answer closes the dialog through [onDismiss].
 */
@Composable
fun ContentPromptDialog(navigator: NavigationController, show: Boolean, onDismiss: () -> Unit) {
    if (!show) return
    AlertDialog(
        onDismissRequest = onDismiss,
        text = { Text(stringResource(R.string.content_prompt_connect_equipment)) },
        confirmButton = {
            TextButton(onClick = {
                onDismiss()
                navigator.navigateTo(EquipmentManagementScreen)
            }) { Text(stringResource(R.string.content_prompt_connect)) }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.content_prompt_later)) } }
    )
}
