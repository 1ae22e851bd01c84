/*
 * Copies the stored profile into the view model: a matching wheel size or a custom circumference,
 * the profile name, and the profile itself. It then either marks the view model connected or
 * creates a new DataPresenter. A missing profile gives the default wheel size and a null name.
 */
package app.equipment3

import fe.Feature
import presenter.DataPresenter
import app.ui.selection.WheelSize
import kotlinx.coroutines.flow.update

internal class EquipmentInfoSync(
    private val viewModel: BaseEquipmentConnectionViewModel
) {
    fun run() {
        val profile = viewModel.profileManager.getProfile()
        val circumference = profile?.wheelCircumference
        if (circumference != null) {
            // Match the stored circumference against the known wheel sizes.
            val size = WheelSize.entries.firstOrNull { it.millimeters.toFloat() == circumference }
            // Floats are compared exactly, so a circumference such as 700.4f matches no entry and
            // reaches additionalDataState as "700", because toInt truncates.
            if (size != null) {
                viewModel.wheelSizeState.value = size
            } else {
                viewModel.additionalDataState.value = circumference.toInt().toString()
            }
        } else {
            // Without a stored circumference, the wheel size falls back to ISO25_622.
            viewModel.wheelSizeState.value = WheelSize.ISO25_622
        }
        viewModel.equipmentData.update { state ->
            state.copy(profileName = profile?.name)
        }
        viewModel.profile = profile
        // When the equipment is embedded, the view model is marked connected and no DataPresenter is
        // created.
        if (Feature.EMBEDDED_EQUIPMENT.isEnabled(viewModel.jalriliaContext, null)) {
            viewModel.updateConnectedState(true)
        } else {
            viewModel.dataPresenter = DataPresenter(viewModel)
        }
    }
}
