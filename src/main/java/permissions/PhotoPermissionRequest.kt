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
 * Asks for the permission to read the device's pictures each time [ask] turns true, and hands the
 * answer to [onResult]; an already given permission is answered GRANTED without asking.
 */
@Composable
fun PhotoPermissionRequest(ask: Boolean, onResult: (PermissionResult) -> Unit) {
    val context = LocalContext.current
    val permission = if (Build.VERSION.SDK_INT >= 33) Manifest.permission.READ_MEDIA_IMAGES
    else Manifest.permission.READ_EXTERNAL_STORAGE
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        onResult(if (granted) PermissionResult.GRANTED else PermissionResult.NOT_GRANTED)
    }
    LaunchedEffect(ask) {
        if (!ask) return@LaunchedEffect
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            onResult(PermissionResult.GRANTED)
        } else {
            launcher.launch(permission)
        }
    }
}
