package permissions

import android.Manifest
import android.content.pm.PackageManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat

/**
 * Asks for the device's precise location once the screen enters composition and hands the answer
 * to [onResult]; an already given permission is answered GRANTED without asking.
 */
@Composable
fun RequestLocationPermission(onResult: (PermissionResult) -> Unit) {
    val context = LocalContext.current
    val permission = Manifest.permission.ACCESS_FINE_LOCATION
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        onResult(if (granted) PermissionResult.GRANTED else PermissionResult.NOT_GRANTED)
    }
    LaunchedEffect(Unit) {
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            onResult(PermissionResult.GRANTED)
        } else {
            launcher.launch(permission)
        }
    }
}
