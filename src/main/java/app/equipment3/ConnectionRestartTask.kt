/*
 * Restarts the equipment connection in a fixed order: it stops the running process, disconnects
 * every profile, reconnects equipment, waits half a second, logs, then starts again.
 */
package app.equipment3

import logging.AppLogger
import kotlinx.coroutines.delay

internal class ConnectionRestartTask(
    private val viewModel: BaseEquipmentConnectionViewModel
) {
    suspend fun run() {
        viewModel.stopConnectionProcess()
        val manager = viewModel.profileManager
        manager.disconnectAll()
        manager.connectEquipment()
        delay(500L)
        AppLogger.logger.tag("BaseEquipmentConnectionViewModel")
        AppLogger.logger.log("Restart connection process...")
        viewModel.startConnection()
    }
}
