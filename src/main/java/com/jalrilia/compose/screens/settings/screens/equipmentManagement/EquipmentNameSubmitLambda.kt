/*
 * Serves as the submit callback for an equipment name. It first clears the progress flag. When the
 * details view model has a profile, a blank name posts a long error snackbar, and any other name
 * launches the update coroutine with that name and profile.
 */
package com.jalrilia.compose.screens.settings.screens.equipmentManagement

import com.jalrilia.compose.R
import androidx.compose.material3.SnackbarDuration
import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import app.devicedata.MessageLevel
import app.devicedata.UiMessage
import app.equipment.management.UpdateEquipmentCoroutine
import kotlinx.coroutines.launch

internal class EquipmentNameSubmitLambda(private val viewmodel: EquipmentDetailsViewModel, private val progress: MutableState<Boolean>) :
    Function1<String, Unit> {
    override fun invoke(equipmentName: String) {
        // Cleared even when the name is rejected or no profile exists.
        progress.value = false

        val profile = viewmodel.state.value.jalriliaProfile

        // Without a profile the submission is dropped with no message.
        profile?.let { profile ->
            if (equipmentName.isBlank()) {
                viewmodel.dispatchEvent(
                    UiMessage(
                        messageResId = R.string.equipment_management_empty_error,
                        level = MessageLevel.ERROR,
                        duration = SnackbarDuration.Long
                    )
                )
            } else {
                viewmodel.viewModelScope.launch { UpdateEquipmentCoroutine(viewmodel, equipmentName, profile)() }
            }
        }
    }
}
