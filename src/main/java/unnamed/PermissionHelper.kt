package unnamed

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * Collects runtime permissions and asks for them in one request, with request code 0; the
 * activity's onRequestPermissionsResult gets the answer.
 */
class PermissionHelper(private val activity: Activity) {

    var permissions: MutableList<String>? = ArrayList()

    fun hasPermission(permission: String): Boolean =
        ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED

    fun addPermission(permission: String) {
        permissions?.add(permission)
    }

    fun requestPermissions() {
        val requested = permissions ?: return
        if (requested.isNotEmpty()) {
            ActivityCompat.requestPermissions(activity, requested.toTypedArray(), 0)
        }
    }
}
