/*
 * Returns the add-device view model to its start: INITIALIZED validation, empty QR code text, and
 * busy cleared so incoming events are ignored.
 */
package app.dialog

import com.jalrilia.contentdetails.trainingConfiguration.screenProjection.RemoteDeviceAddViewModel

class RemoteDeviceAddResetCoroutine(private val viewModel: RemoteDeviceAddViewModel) {
    suspend operator fun invoke() {
        viewModel.validationState.emit(ConnectionState.INITIALIZED)
        viewModel.qrCodeState.emit("")
        viewModel.busy = false
    }
}
