package permissions

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat

/**
 * Asks once, on entering composition, for the permissions a Bluetooth scan needs (scan and connect
 * from Android 12, fine location before), and hands the answer to [onResult]; permissions already
 * given are answered GRANTED without asking.
 */
@Composable
fun BluetoothPermissionRequest(onResult: (PermissionResult) -> Unit) {
    val context = LocalContext.current
    val permissions = if (Build.VERSION.SDK_INT >= 31) {
        arrayOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
    } else {
        arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
    }
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { granted ->
        onResult(if (granted.values.all { it }) PermissionResult.GRANTED else PermissionResult.NOT_GRANTED)
    }
    LaunchedEffect(Unit) {
        if (permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }) {
            onResult(PermissionResult.GRANTED)
        } else {
            launcher.launch(permissions)
        }
    }
}
