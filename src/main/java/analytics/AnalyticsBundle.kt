/*
 * Puts an AnalyticsParam into a new Bundle under its key, using the put call that matches the
 * value's runtime type.
 */
package analytics

import android.os.Bundle
import logging.AppLogger

internal fun AnalyticsParam.toBundle() =
    Bundle()
        .also { bundle ->
            when (value) {
                is String -> bundle.putString(key, value)
                is Int -> bundle.putInt(key, value)
                is Boolean -> bundle.putBoolean(key, value)
                else -> with(AppLogger) {
                    // Any other value type is only logged, so the Bundle comes back empty.
                    setTag("AnalyticsParam")
                    log("This type of parameter is not handled")
                }
            }
        }
