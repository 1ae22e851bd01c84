package app.core

/**
 * Monitoring of the running application: exceptions and log lines reach the crash reporter
 * (app.analytics.LogDispatcher is the application's implementation).
 */
interface ApplicationMonitoring {

    fun recordException(throwable: Throwable)

    fun log(log: String, level: LogLevel = LogLevel.Debug)

    /**
     * Logs a message at the default level on the given monitoring.
     */
    object ApplicationMonitoringLogger {
        fun log(monitoring: ApplicationMonitoring, message: String, level: LogLevel = LogLevel.Debug) {
            monitoring.log(message, level)
        }
    }
}
