/*
 * After 30 seconds, if no data has arrived, flags the view model for restart and publishes a copy
 * of its state marked INITIAL_DATA_NOT_RECEIVED.
 */
package app.equipment3

import kotlinx.coroutines.delay

class InitialDataTimeoutAction(
    private val viewModel: EquipmentConnectionViewModel
) {
    suspend fun run() {
        // The delay is cancellable, so cancelling the coroutine earlier skips the check.
        delay(30_000) // 30 seconds
        if (!viewModel.dataReceived) {
            viewModel.waitingForRestart = true
            viewModel.updateState(
                viewModel.state.value.copy(
                    connectionState = ConnectionState.INITIAL_DATA_NOT_RECEIVED,
                    isEquipmentConnected = true
                )
            )
        }
    }
}
