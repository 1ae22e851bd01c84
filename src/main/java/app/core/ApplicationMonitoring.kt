package app.core

import android.content.Context
import com.jalrilia.training.analytics.ScreenTag

/**
 * Monitoring of the running application: exceptions and log lines reach the crash reporter, and
 * screen views reach the analytics (app.analytics.LogDispatcher is the application's
 * implementation).
 */
interface ApplicationMonitoring {

    fun recordException(throwable: Throwable)

    fun log(log: String, level: LogLevel = LogLevel.Debug)

    /**
     * Records that [screen] was shown.
     */
    fun logScreenView(context: Context, screen: ScreenTag)

    /**
     * Logs a message at the default level on the given monitoring.
     */
    object ApplicationMonitoringLogger {
        fun log(monitoring: ApplicationMonitoring, message: String, level: LogLevel = LogLevel.Debug) {
            monitoring.log(message, level)
        }
    }
}
