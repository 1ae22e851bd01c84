package app.device2

import app.analytics.LogDispatcher
import app.core.ApplicationMonitoring.ApplicationMonitoringLogger
import com.jalrilia.api.RemoteRepositoryException

/**
 * Logs, then rethrows, so the failure still reaches the flow's collector.
 */
val RegisterDeviceErrorHandler: (RemoteRepositoryException) -> Unit
    get() = { error ->
        ApplicationMonitoringLogger.log(
            LogDispatcher.instance,
            message = "[RegisterDevice] ...Error! " + error.message
        )

        throw error
    }
