/*
 * Holds two device registration error handlers. The DeviceRepository one sends the error message
 * to application monitoring. The generic one logs under the Network tag. Both rethrow the error.
 */
package app.device2

import app.core.ApplicationMonitoring.ApplicationMonitoringLogger
import logging.AppLogger
import com.jalrilia.api.RemoteRepositoryException
import kotlinx.coroutines.flow.FlowCollector

val DeviceRepository.RegisterDeviceErrorHandler: (RemoteRepositoryException) -> Unit
    get() = { error ->
        ApplicationMonitoringLogger.log(
            monitoring,
            message = "[RegisterDevice] ...Error! " + error.message
        )

        throw error
    }

class RegistrationErrorHandler<T> : suspend (FlowCollector<T>, Throwable) -> Unit {

    // Logs the failure and rethrows it to the collector.
    override suspend fun invoke(collector: FlowCollector<T>, error: Throwable) {
        AppLogger.tag("Network")
        AppLogger.d(error, "Error while registering device")
        // Rethrowing keeps the flow failing; the collector receives nothing.
        throw error
    }
}
