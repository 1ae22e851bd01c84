package app.device2

import app.logging.AppLogger
import kotlinx.coroutines.flow.FlowCollector

/**
 * Fits the Flow.catch action shape; nothing is emitted to the collector, so downstream still fails
 * with the original error.
 */
class RegisterDeviceErrorHandler : suspend (FlowCollector<Unit>, Throwable) -> Unit {

    // Logs the failure and rethrows it to the collector.
    override suspend fun invoke(collector: FlowCollector<Unit>, error: Throwable) {
        AppLogger.tag("Network")
        AppLogger.d(error, "Error while registering device")
        throw error
    }
}
