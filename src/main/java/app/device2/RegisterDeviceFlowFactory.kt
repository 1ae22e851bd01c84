/*
 * Builds a cold flow that registers the device with the remote service and relays executeUnit's
 * results. The identifier and full version are read when the factory is called. The monitoring log
 * and service call run on each collection.
 */
package app.device2

import android.os.Build
import app.core.ApplicationMonitoring.ApplicationMonitoringLogger
import app.core2.AppUtils
import app.network.RemoteRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import java.util.Locale

fun DeviceRepository.registerDeviceFlowFactory(
    advertisingId: String?,
    playerId: String?,
    versionCode: Int?
): Flow<Unit> = deviceInfo.getDeviceIdentifier().let { deviceIdentifier ->
    jalriliaContext.fullVersion.let { version ->
        flow {
            ApplicationMonitoringLogger.log(
                monitoring,
                message = "[RegisterDevice] Registering..."
            )

            val response = deviceService.registerDevice(
                playerId,
                Build.MODEL,
                "ANDROID",
                advertisingId,
                Locale.getDefault().toLanguageTag(),
                versionCode.toString(),
                deviceIdentifier,
                version,
                Build.VERSION.RELEASE,
                AppUtils.getDeviceName()
            )

            emitAll(
                executeUnit(
                    response,
                    "registerDevice",
                    RegisterDeviceErrorHandler,
                    RemoteRepository.RemoteRepositoryParams(log = jalriliaContext.isDebug)
                )
            )
        }
    }
}
