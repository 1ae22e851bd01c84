package app.device2

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

/** The first step with Play Services: emits the advertising id. */
class PlayServicesRegistrationFlow(
    private val repository: DeviceRepository,
) : suspend (FlowCollector<String?>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<String?>) =
        collector.fetchAdvertisingId(repository)
}

/** A failure to read the advertising id is reported and replaced by a null id. */
class RegistrationSourceErrorHandler : suspend (FlowCollector<String?>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<String?>, error: Throwable) =
        collector.handleAdvertisingIdError(error)
}

/** Registers the device with the advertising id the previous step emitted. */
class RegisterDeviceFlowFactory(
    private val repository: DeviceRepository,
    private val playerId: String?,
    private val versionCode: Int?,
) : suspend (String?) -> Flow<Unit> {
    override suspend fun invoke(advertisingId: String?): Flow<Unit> =
        repository.registerDeviceFlowFactory(advertisingId, playerId, versionCode)
}

/** Registers the device without Play Services, so with no advertising id. */
class RegisterDeviceFlow(
    private val repository: DeviceRepository,
    private val playerId: String?,
    private val advertisingId: String?,
    private val versionCode: Int?,
    deviceIdentifier: String,
    version: String,
) : suspend (FlowCollector<Unit>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Unit>) =
        collector.emitAll(repository.registerDeviceFlowFactory(advertisingId, playerId, versionCode))
}
