package com.jalrilia.contentdetails

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import com.jalrilia.trainingapps.helper.activity.play.AgoraEngineWrapper.PlayEvent

/**
 * Manages the flow for selecting and configuring screen projection devices based on user choices, updating the selected device and modal state, and awaiting completion.
 * @param device The selected screen projection device.
 * @param deviceCheck Determines if a valid device selection exists.
 * @param modalState Controls which modal dialog is displayed.
 * @param session Awaited twice once the modal has been chosen.
 * @param selectedDevice Stores the currently selected device.
 */
class ScreenProjectionFlow(
    private val device: PlayEvent,
    private val deviceCheck: suspend () -> Boolean,
    private val modalState: MutableState<ModalSelected>,
    private val session: ModalBottomSheetState,
    private val selectedDevice: MutableState<PlayEvent>
) {
    /**
     * Executes the screen projection flow logic.
     */
    suspend fun run() {
        // The device is stored before the check suspends. It stays stored even if the check
        // returns false or throws.
        selectedDevice.value = device
        val conditionMet = deviceCheck()
        // true shows device selection and false shows device add. If deviceCheck throws, the modal
        // stays unchanged.
        modalState.value = if (conditionMet) {
            ModalSelected.ScreenProjectionDeviceSelection
        } else {
            ModalSelected.ScreenProjectionDeviceAdd
        }
        // Both calls run in this order, and only after the modal has been set.
        session.hide()
        session.show()
    }
}
