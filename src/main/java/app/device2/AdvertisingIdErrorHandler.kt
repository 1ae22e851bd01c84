/*
 * Wraps an advertising ID failure in a DeviceException, logs and reports it, then emits null so
 * collectors get a value instead of the error.
 */
package app.device2

import com.jalrilia.device.DeviceException
import crashreporting.CrashReporterHolder
import kotlinx.coroutines.flow.FlowCollector
import logging.AppLogger

suspend fun FlowCollector<String?>.handleAdvertisingIdError(error: Throwable) {
    val exception = DeviceException("Unable to retrieve advertising ID", error)
    AppLogger.logger.logException(exception)
    CrashReporterHolder.get().report(exception)
    emit(null)
}
