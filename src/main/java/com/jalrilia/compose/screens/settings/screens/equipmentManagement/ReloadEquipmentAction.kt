/*
 * Callback that clears the loading flag, starts reloadEquipment in the view model's scope and at
 * once navigates back with result true. Navigation does not wait for the reload, which keeps
 * running in viewModelScope.
 */
package com.jalrilia.compose.screens.settings.screens.equipmentManagement

import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import com.ramcosta.composedestinations.result.ResultBackNavigator
import kotlinx.coroutines.launch

class ReloadEquipmentAction(
    private val viewModel: EquipmentDetailsViewModel,
    private val onResult: ResultBackNavigator<Boolean>,
    private val loadingState: MutableState<Boolean>,
) : () -> Unit {

    override fun invoke() {
        loadingState.value = false
        viewModel.viewModelScope.launch {
            viewModel.reloadEquipment()
        }
        onResult.navigateBack(true, false)
    }

}
