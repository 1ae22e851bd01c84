/*
 * Emits a RequestGpsProviderPermission action with the given title and message resource ids on the
 * view model's actionFlow. Because that flow has no buffer, execute suspends until the current
 * subscribers receive the action.
 */
package com.jalrilia.compose.screens.onboarding.connexionSteps

import androidx.annotation.StringRes

class RequestGpsPermissionCoroutine(
    private val viewModel: EquipmentDiscoveryHelperViewModel,
    @StringRes private val titleRes: Int,
    @StringRes private val messageRes: Int
) {
    suspend fun execute() {
        viewModel.actionFlow.emit(
            EquipmentDiscoveryHelperViewModel.UiAction.RequestGpsProviderPermission(
                dialogTitle = titleRes,
                dialogMessage = messageRes
            )
        )
    }
}
