/*
 * Wraps an advertising ID failure in a DeviceException, then logs and reports it without
 * rethrowing.
 */
package app.device2

import com.jalrilia.device.DeviceException
import crashreporting.CrashReporterHolder
import logging.AppLogger

fun logAdvertisingIdFailure(failure: Throwable) {
    val exception = DeviceException("Error while retrieving getAdvertisingId", failure)
    AppLogger.logger.logException(exception)
    CrashReporterHolder.get().report(exception)
}
