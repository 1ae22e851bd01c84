/*
 * Turns a chosen connection request into a GoAheadAction carrying its found device and emits it on
 * the view model's actionFlow.
 */
package com.jalrilia.compose.screens.onboarding.connexionSteps

suspend fun emitDeviceSelected(
    viewModel: OnboardingConnexionStepEquipmentDiscoveryHelperViewModel,
    selection: EquipmentDiscoveryHelperViewModel.ConnectionRequest
) {
    viewModel.actionFlow.emit(
        EquipmentDiscoveryHelperViewModel.UiAction.GoAheadAction(
            selection.foundDevice
        )
    )
}
