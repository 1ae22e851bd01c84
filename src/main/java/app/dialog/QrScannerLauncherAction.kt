/*
 * Click handler that starts ActivityQRScanner through the given result launcher. The scan result
 * goes to the callback that registered the launcher, which in RemoteDeviceAddScreen feeds the code
 * to the view model.
 */
package app.dialog

import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import com.jalrilia.trainingapps.helper.remotedisplay.ActivityQRScanner

internal class QrScannerLauncherAction(
    private val context: Context,
    private val scannerLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>
) : () -> Unit {
    override fun invoke() {
        val intent = Intent(context, ActivityQRScanner::class.java)
        scannerLauncher.launch(intent)
    }
}
