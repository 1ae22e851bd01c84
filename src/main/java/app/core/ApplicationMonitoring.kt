package app.core

import android.content.Context
import com.jalrilia.training.analytics.ScreenTag
import sync.CrossProcessLock

/**
 * Monitoring of the running application: exceptions and log lines reach the crash reporter, and
 * screen views reach the analytics (app.analytics.LogDispatcher is the application's
 * implementation).
 */
interface ApplicationMonitoring {

    fun recordException(throwable: Throwable)

    /** Reports a failure: it is recorded like any exception. */
    fun report(throwable: Throwable) = recordException(throwable)

    fun log(log: String, level: LogLevel = LogLevel.Debug)

    /**
     * Records that [screen] was shown.
     */
    fun logScreenView(context: Context, screen: ScreenTag)

    /**
     * Records the analytics event [analyticsTag] (its name and params); a monitoring without
     * analytics drops it.
     */
    fun logEvent(context: Context?, analyticsTag: CrossProcessLock) = Unit

    /** Records the analytics event [event]: the callers' name for [logEvent]. */
    fun track(context: Context?, event: CrossProcessLock) = logEvent(context, event)

    /** Records that [screen] was shown: the callers' name for [logScreenView]. */
    fun track(context: Context, screen: ScreenTag) = logScreenView(context, screen)

    /** Records that [screen] was shown: the callers' name for [logScreenView]. */
    fun trackScreen(context: Context, screen: ScreenTag) = logScreenView(context, screen)

    /**
     * Logs a message at the default level on the given monitoring.
     */
    object ApplicationMonitoringLogger {
        fun log(monitoring: ApplicationMonitoring, message: String, level: LogLevel = LogLevel.Debug) {
            monitoring.log(message, level)
        }
    }
}
