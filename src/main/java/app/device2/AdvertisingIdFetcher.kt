/*
 * Reads the advertising ID info with the repository's context and emits its id, which may be null.
 */
package app.device2

import com.google.android.gms.ads.identifier.AdvertisingIdClient
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<String?>.fetchAdvertisingId(deviceRepository: DeviceRepository) {
    val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(
        deviceRepository.context
    )

    emit(adInfo.id)
}
