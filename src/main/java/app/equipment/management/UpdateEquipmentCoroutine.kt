package app.equipment.management

import androidx.compose.material3.SnackbarDuration
import com.jalrilia.compose.screens.settings.screens.equipmentManagement.EquipmentDetailsViewModel
import data.EquipmentProfile
import app.R
import app.devicedata.MessageLevel
import app.devicedata.UiMessage

class UpdateEquipmentCoroutine(
    private val viewModel: EquipmentDetailsViewModel,
    private val newName: String,
    private val equipmentProfile: EquipmentProfile) {

    suspend operator fun invoke() {
        with(viewModel) {
            val repo = repository
            // The profile is read back from the repository after the write. That way the state
            // shows what was stored, not the name that was typed.
            repo.updateModelName(equipmentProfile.id, newName)
            setState(state.value.copy(equipmentProfile = repository.getById(equipmentProfile.id)))

            // This runs only after both repository calls return, so the success message is skipped
            // if either one throws.
            uiMessage(
                uiMessage = UiMessage(
                    level = MessageLevel.SUCCESS,
                    messageResId = R.string.equipment_management_log_update_success,
                    duration = SnackbarDuration.Long
                )
            )
        }
    }
}
