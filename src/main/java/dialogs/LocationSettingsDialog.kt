package dialogs

import android.content.Intent
import android.content.pm.PackageManager
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.core.AppConfig

/**
 * Asks the user to turn location on, which equipment discovery needs. Confirming hands [intent]
 * to [onLaunch] when the device has a screen for it; otherwise, and on dismiss, [onDismiss] runs.
 * The title and message are the GPS ones the discovery view model also asks with.
 */
@Composable
fun LocationSettingsDialog(
    config: AppConfig,
    packageManager: PackageManager,
    intent: Intent,
    onLaunch: (Intent) -> Unit,
    onDismiss: () -> Unit,
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(stringResource(2132017683)) },
        text = { Text(stringResource(2132017682)) },
        confirmButton = {
            TextButton(onClick = {
                if (intent.resolveActivity(packageManager) != null) onLaunch(intent) else onDismiss()
            }) { Text(stringResource(android.R.string.ok)) }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text(stringResource(android.R.string.cancel)) }
        },
    )
}
