/*
 * Reads the current profile entry to set the machine type and the application sport, then starts
 * the DataPresenter for fixed trainers. Any exception, including a bad sport index or a failed
 * cast, is logged and stops the remaining steps.
 */
package app.equipment3

import logging.AppLogger
import app.sensor.MachineType
import app.state.ApplicationState
import com.jalrilia.training.JalriliaSport

internal class EquipmentInitTask(
    private val viewModel: BaseEquipmentConnectionViewModel
) {
    fun run() {
        try {
            val equipment = viewModel.profileManager.findCurrentEntry()
            AppLogger.logger.log(" equipment $equipment")
            viewModel.equipmentTypeState.value =
                MachineType.fromType(viewModel.profileManager.findCurrentEntry().equipmentType)
            val ci = viewModel.applicationStateHolder.state.value as ApplicationState
            val sportId = viewModel.profileManager.findCurrentEntry().activityType
            // sportId is treated as 1-based, so 1 selects the first JalriliaSport; an out-of-range
            // id throws.
            ci.environmentSport = JalriliaSport.values()[sportId - 1]
            // This is reached only when every earlier step succeeded, so a failed sport lookup
            // also skips starting the presenter.
            if (viewModel.profileManager.isFixedTrainer()) {
                viewModel.dataPresenter.start()
            }
        } catch (e: Exception) {
            AppLogger.logger.logError(" equipment onInit", e)
        }
    }
}
