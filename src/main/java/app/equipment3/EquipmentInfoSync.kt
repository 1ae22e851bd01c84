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
        // A profile without a stored circumference gets the ISO25_622 wheel size.
        if (circumference != null) {
            // Match the stored circumference against the known wheel sizes.
            val size = WheelSize.entries.firstOrNull { it.circumference.toFloat() == circumference }
            if (size != null) {
                viewModel.protocolState.value = size
            } else {
                // No matching size: the value is shown as truncated integer text, for example
                // 2105.7 becomes "2105".
                viewModel.additionalDataState.value = circumference.toInt().toString()
            }
        } else {
            viewModel.protocolState.value = WheelSize.ISO25_622
        }
        viewModel.mutableState.update { state ->
            state.copy(profileName = profile.name)
        }
        viewModel.equipmentData = profile
        // When the equipment is embedded, the view model is marked connected and no DataPresenter is
        // created.
        if (Feature.EMBEDDED_EQUIPMENT.isEnabled(viewModel.context, null)) {
            viewModel.updateConnectedState(true)
        } else {
            viewModel.dataPresenter = DataPresenter(viewModel)
        }
    }
}
