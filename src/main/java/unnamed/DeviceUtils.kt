package unnamed

import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import equipment.EquipmentManager
import java.io.File
import java.lang.ref.WeakReference

/** Facts about the device the app runs on. */
object DeviceUtils {

    /** Whether the device is a watch; a null context is no watch. */
    @JvmStatic
    fun isWatch(context: Context?): Boolean =
        context?.packageManager?.hasSystemFeature(PackageManager.FEATURE_WATCH) == true

    /**
     * Whether the device can run a feature that needs a controllable trainer without one being
     * chosen yet: it can reach Bluetooth LE trainers.
     */
    @JvmStatic
    fun isFeatureSupported(context: Context): Boolean =
        context.packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)

    /** Whether the app rides a bike: the sport of the chosen equipment is cycling. */
    @JvmStatic
    fun isBikeMode(context: Context?): Boolean = EquipmentManager.getInstance().getSportName() == "cycling"

    /**
     * Whether a network of [type] (a ConnectivityManager.TYPE_ value: TYPE_WIFI, TYPE_MOBILE, ...)
     * is connected; false once the context is gone.
     */
    @JvmStatic
    fun isNetworkAvailable(context: WeakReference<Context>, type: Int): Boolean {
        val manager = context.get()?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        val transport = when (type) {
            ConnectivityManager.TYPE_WIFI -> NetworkCapabilities.TRANSPORT_WIFI
            ConnectivityManager.TYPE_ETHERNET -> NetworkCapabilities.TRANSPORT_ETHERNET
            else -> NetworkCapabilities.TRANSPORT_CELLULAR
        }
        return capabilities.hasTransport(transport)
    }

    /** The app's folders on the storages beside the built-in one (e.g. an SD card): empty when there are none. */
    @JvmStatic
    fun getStorageList(context: Context): List<File> = context.getExternalFilesDirs(null).drop(1).filterNotNull()
}
