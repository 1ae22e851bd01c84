/*
 * Renames an equipment profile's model through the DAO, reloads the profile into view model state,
 * then dispatches a long success snackbar message.
 */
package app.equipment.management

import androidx.compose.material3.SnackbarDuration
import com.jalrilia.compose.screens.settings.screens.equipmentManagement.EquipmentDetailsViewModel
import app.data.db.JalriliaProfile
import app.R
import app.devicedata.MessageLevel
import app.devicedata.UiMessage

class UpdateEquipmentCoroutine(
    private val viewModel: EquipmentDetailsViewModel,
    private val newName: String,
    private val equipmentProfile: JalriliaProfile) {

    suspend operator fun invoke() {
        with(viewModel) {
            val repo = profileDao
            repo.updateModelName(equipmentProfile.id, newName)
            // Re-reading the profile with getById after the update keeps state matching the
            // persisted row, instead of assuming that newName was stored as given.
            updateState(state.value.copy(jalriliaProfile = profileDao.getById(equipmentProfile.id)))

            dispatchEvent(
                UiMessage(
                    level = MessageLevel.SUCCESS,
                    messageResId = R.string.equipment_management_log_update_success,
                    duration = SnackbarDuration.Long
                )
            )
        }
    }
}
