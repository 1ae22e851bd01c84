/*
 * Wraps the found device in a RegisteredDeviceGoAhead action and emits it on the mock-adding view
 * model's resource flow.
 */
package com.jalrilia.compose.screens.onboarding.connexionSteps

import com.jalrilia.equipment.FoundDevice

suspend fun MockAddingContinuation(viewModel: OnboardingConnexionStepMockAddingViewModel, it: FoundDevice) {
    viewModel.resource.emit(
        DeviceConnectionViewModel.DeviceConnectionAction.RegisteredDeviceGoAhead(
            it
        )
    )
}
