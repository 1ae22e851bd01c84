/*
 * Implements, as a suspend lambda class, a flow body that registers the device and then emits its
 * identifier. It collects the language tag, model, OS release, distribution name and app version
 * and sends them through deviceService.registerDevice. It then wraps the response with
 * requestUnit. Once that Unit flow emits, deviceInfo.getDeviceIdentifier() is emitted to the
 * collector. Remote errors are rethrown unchanged through RemoteExceptionRethrower.
 */
package app.device2

import android.os.Build
import app.core2.AppUtils
import logging.AppLogger
import com.jalrilia.api.RemoteRepositoryException
import com.jalrilia.device.DeviceException
import java.util.Locale
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flow

class RegisterDeviceCoroutine(
    private val repository: DeviceRepository,
) : suspend (FlowCollector<String>) -> Unit {

    @OptIn(ExperimentalCoroutinesApi::class)
    override suspend fun invoke(collector: FlowCollector<String>) {
        // If the language lookup throws DeviceException, the error is logged and language becomes
        // null, so the request is still sent.
        val language = try {
            Locale.getDefault().toLanguageTag()
        } catch (e: DeviceException) {
            AppLogger.tag("Network")
            AppLogger.d(e, "Error while retrieving language")
            null
        }

        // On this path, appId, mac and token are all sent as null.
        val response = repository.deviceService.registerDevice(
            appId = null,
            deviceName = android.os.Build.MODEL,
            deviceType = "ANDROID",
            mac = null,
            deviceLanguage = language,
            token = null,
            deviceIdentifier = repository.deviceInfo.getDeviceIdentifier(),
            currentVersion = repository.jalriliaContext.fullVersion,
            androidVersion = android.os.Build.VERSION.RELEASE,
            distribution = AppUtils.getDeviceName(),
        )

        // Once the registration request succeeds, the device identifier is emitted downstream.
        collector.emitAll(
            repository.requestUnit(response, "registerDevice", RemoteExceptionRethrower.INSTANCE)
                .flatMapConcat(DeviceTokenFlowLambda(repository))
        )
    }

    /**
     * Maps each Unit from requestUnit to a one-element flow. Through flatMapConcat, the identifier
     * is emitted once for every Unit the request flow yields.
     */
    class DeviceTokenFlowLambda(
        private val repository: DeviceRepository,
    ) : suspend (Unit) -> Flow<String> {

        override suspend fun invoke(value: Unit): Flow<String> {
            return flow(RegisterDeviceTokenLambda(repository))
        }

        class RegisterDeviceTokenLambda(
            private val repository: DeviceRepository,
        ) : suspend (FlowCollector<String>) -> Unit {

            override suspend fun invoke(collector: FlowCollector<String>) {
                // The identifier is read again at emit time, not reused from the request
                // arguments.
                collector.emit(repository.deviceInfo.getDeviceIdentifier())
            }
        }
    }

    /**
     * This is passed to requestUnit as its third argument. Invoking it always throws the given
     * exception unchanged, and its Nothing return type reflects that.
     */
    class RemoteExceptionRethrower : (RemoteRepositoryException) -> Nothing {
        override fun invoke(exception: RemoteRepositoryException): Nothing {
            throw exception
        }

        companion object {
            @JvmField
            val INSTANCE: RemoteExceptionRethrower = RemoteExceptionRethrower()
        }
    }
}
