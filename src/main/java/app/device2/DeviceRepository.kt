/*
 * Registers this device with the backend as a Flow<Unit>, and picks the path by whether Google
 * Play Services is available. The FCM token comes from the caller or from the session store.
 * Without Play Services, RegisterDeviceFlow is built directly from the token, the key status, the
 * device identifier and the full app version. Otherwise, PlayServicesRegistrationFlow output is
 * guarded by two error handlers and fed into RegisterDeviceFlowFactory.
 */
package app.device2

import android.content.Context
import app.core.AppConfig
import app.core.ApplicationMonitoring
import app.core.AuthSessionStore
import app.network.DeviceRegistrationApi
import app.network.RemoteRepository
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.GoogleApiAvailabilityLight
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class DeviceRepository(
    monitoring: ApplicationMonitoring,
    jalriliaContext: AppConfig,
    tokenManager: AuthSessionStore,
    val context: Context,
    val deviceService: DeviceRegistrationApi,
    val deviceInfo: DeviceIdentifierProvider
) : RemoteRepository(monitoring, jalriliaContext, tokenManager) {

    override fun repositoryName(): String {
        return "DeviceRepository"
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    fun registerDevice(
        token: String?,
        keyStatus: Int?
    ): Flow<Unit> {

        // A null token falls back to tokenManager.getOrRetrieveFcm(). That call runs as soon as
        // registerDevice is called, not when the flow is collected.
        val fcm = token ?: tokenManager.getOrRetrieveFcm()

        // Any result other than 0 (ConnectionResult.SUCCESS) counts as unavailable, including an
        // installed Play Services that needs an update.
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context, GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE) != 0) {
            ApplicationMonitoring.ApplicationMonitoringLogger.log(monitoring, "[RegisterDevice] Google Play Services not available.")
            return flow(
                RegisterDeviceFlow(
                    this,
                    fcm,
                    null,
                    keyStatus,
                    deviceInfo.getDeviceIdentifier(),
                    jalriliaContext.fullVersion
                )
            )
        }

        // The order matters here. The first catch handles errors from
        // PlayServicesRegistrationFlow, and flowOn moves only that upstream to Dispatchers.IO. The
        // second catch sees whatever remains. flatMapConcat then runs RegisterDeviceFlowFactory
        // for each emitted value, one at a time, in the collector's context.
        return flow(PlayServicesRegistrationFlow(this))
            .catch(RegistrationSourceErrorHandler())
            .flowOn(Dispatchers.IO)
            .catch(RegistrationErrorHandler())
            .flatMapConcat(
                RegisterDeviceFlowFactory(
                    this,
                    fcm,
                    keyStatus
                )
            )
    }
}
