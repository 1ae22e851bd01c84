/*
 * Records the chosen device in the selection state, then sets the connecting flag to true.
 */
package app.dialog

import androidx.compose.runtime.MutableState

class DeviceSelectAction(
    private val device: RemoteDeviceState,
    private val selectedDeviceState: MutableState<RemoteDeviceState?>,
    private val connectingState: MutableState<Boolean>
) {
    operator fun invoke() {
        selectedDeviceState.value = device
        connectingState.value = true
    }
}
