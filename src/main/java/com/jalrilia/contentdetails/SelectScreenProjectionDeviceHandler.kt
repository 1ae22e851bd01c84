package com.jalrilia.contentdetails

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import com.jalrilia.trainingapps.helper.activity.play.AgoraEngineWrapper.PlayEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Handles selection of a screen projection device by launching a coroutine to configure and display the appropriate projection modal.
 * @param scope Coroutine scope for launching asynchronous tasks.
 * @param deviceCheck Determines if a valid device selection exists.
 * @param modalState Controls modal visibility states.
 * @param session Passed on to [ScreenProjectionFlow].
 * @param selectedDevice Stores the currently selected device.
 */
class SelectScreenProjectionDeviceHandler(
    private val scope: CoroutineScope,
    private val deviceCheck: suspend () -> Boolean,
    private val modalState: MutableState<ModalSelected>,
    private val session: ModalBottomSheetState,
    private val selectedDevice: MutableState<PlayEvent>
) : (PlayEvent) -> Unit {
    /**
     * Returns before the device check runs. Two quick calls run independently, and the modal shows
     * the result of whichever check finishes last.
     */
    override fun invoke(device: PlayEvent) {
        scope.launch {
            ScreenProjectionFlow(
                device = device,
                deviceCheck = deviceCheck,
                modalState = modalState,
                session = session,
                selectedDevice = selectedDevice
            ).run()
        }
    }
}
