/*
 * Stores a new name for one equipment entry. invoke first makes the item's profile the current one
 * if it is not already. It then writes name as the model name for the item's id and shows a long
 * success message.
 */
package app.equipment.management

import kotlinx.coroutines.CoroutineScope
import app.devicedata.MessageLevel as MessageType
import app.devicedata.UiMessage
import androidx.compose.material3.SnackbarDuration
import com.jalrilia.compose.screens.settings.screens.equipmentManagement.EquipmentManagementScreenViewModel

class EquipmentRenameAction(
    private val viewModel: EquipmentManagementScreenViewModel,
    private val item: AddedEquipmentState,
    private val name: String,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val context = viewModel
        val profileManager = context.profileManager
        val profileId = profileManager.profileId
        val selectedPeripheralId = item.id
        // The switch happens only when the item differs from the current profile, so renaming the
        // current one leaves the preferences untouched.
        if (profileId != selectedPeripheralId) {
            profileManager.switchProfile(context.sharedPreferences, selectedPeripheralId)
        }
        context.equipmentStore!!.updateModelName(item.id, name)
        val snackbarType: SnackbarDuration = SnackbarDuration.Long
        context.showMessage(UiMessage(MessageType.SUCCESS, null, 2132019478, snackbarType))
    }
}
