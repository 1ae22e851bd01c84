package unnamed

import android.content.Context
import android.content.pm.PackageManager

/** Facts about the device the app runs on. */
object DeviceUtils {

    /** Whether the device is a watch; a null context is no watch. */
    @JvmStatic
    fun isWatch(context: Context?): Boolean =
        context?.packageManager?.hasSystemFeature(PackageManager.FEATURE_WATCH) == true
}
