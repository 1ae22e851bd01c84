package app.dialog

import com.jalrilia.contentdetails.trainingConfiguration.screenProjection.RemoteDeviceSelectionViewModel

// ViewModel extension function

/**
 * Passes [deviceId] and [deviceAddress] to the remote device repository.
 *
 * @param deviceAddress Device address
 * @param deviceId Device identifier
 */
suspend fun RemoteDeviceSelectionViewModel.sendDeviceSelection(
    deviceAddress: String,
    deviceId: Int
) {
    // The argument order differs from this function's: deviceId first, then deviceAddress.
    remoteDeviceRepository.updateDeviceName(deviceId, deviceAddress)
}
