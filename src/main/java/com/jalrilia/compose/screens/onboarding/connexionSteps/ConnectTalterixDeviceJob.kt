/*
 * Sends a RegisteredDeviceGoAhead action wrapping the given device into the view model's resource;
 * run must be called from a coroutine because emit suspends.
 */
package com.jalrilia.compose.screens.onboarding.connexionSteps

import com.jalrilia.equipment.protocol.talterix.TalterixFoundDevice

class ConnectTalterixDeviceJob(
    private val viewModel: OnboardingConnexionStepTalteRixViewModel,
    private val device: TalterixFoundDevice
) {
    suspend fun run() {
        viewModel.resource.emit(
            DeviceConnectionViewModel.DeviceConnectionAction.RegisteredDeviceGoAhead(
                device
            )
        )
    }
}
