package unnamed

import android.app.Activity
import android.content.Context
import androidx.preference.PreferenceManager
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

    /** The checks that need no activity: the map search asks whether the OpenStreetMap maps are on. */
    object Maps {
        /** The "use_osm" setting: the maps are drawn with OpenStreetMap tiles, kept on the storage. */
        fun isOsmEnabled(context: Context): Boolean =
            PreferenceManager.getDefaultSharedPreferences(context).getBoolean("use_osm", false)
    }

    companion object {
        @JvmStatic
        fun getInstance(): Maps = Maps
    }
}
