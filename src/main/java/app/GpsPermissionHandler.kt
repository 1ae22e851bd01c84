/*
 * Returns a permission callback that acts only on GRANTED. If the GPS provider is off, it just
 * logs a warning; if it is on, it logs and starts the view model's location tracker. Other results
 * are ignored.
 */
package app

import android.content.Context
import android.location.LocationManager
import com.jalrilia.MainViewModel
import app.core.LogLevel
import app.analytics.LogDispatcher
import app.dialog2.PermissionState

@Suppress("FunctionName")
fun GpsPermissionHandler(context: Context, logger: LogDispatcher, viewModel: MainViewModel): (PermissionState) -> Unit =
    { result: PermissionState ->
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        when (result) {
            PermissionState.GRANTED -> {
                // The provider is checked on each callback. A grant while GPS is off starts
                // nothing, and the check is not repeated later.
                val isProviderEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                if (!isProviderEnabled) {
                    logger.log("[Equipment] GPS Provider not enabled", LogLevel.Warn)
                } else {
                    logger.log("[Equipment] GPS Provider enabled", LogLevel.Info)
                    viewModel.locationTracker.start()
                }
            }

            else -> {}
        }
    }
