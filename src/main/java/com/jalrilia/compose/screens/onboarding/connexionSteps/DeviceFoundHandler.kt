/*
 * Turns a device picked from the discovery list into a DeviceSelected event for the discovery view
 * model, pairing it with the context and copies of the equipment model and type currently chosen
 * in the onboarding settings.
 */
package com.jalrilia.compose.screens.onboarding.connexionSteps

import android.content.Context
import androidx.compose.runtime.State
import com.jalrilia.equipment.FoundDevice
import screen.OnboardingSettings

internal class DeviceFoundHandler(private val viewModel: OnboardingConnexionStepEquipmentDiscoveryHelperViewModel, val context: Context, val foundDevice: FoundDevice, private val equipmentState: State<OnboardingSettings>) {
    suspend fun run() {
        // Both selections must already be set; a null model or type throws before any event is
        // sent.
        val equipmentModel = equipmentState.value.onboardingSelectedEquipmentModel!!.copy()
        val equipmentType = equipmentState.value.onboardingSelectedEquipmentType!!.copy()
        viewModel.onEvent(
            EquipmentDiscoveryHelperViewModel.Event.DeviceSelected(
                OnboardingConnexionStepEquipmentDiscoveryHelperViewModel.OnboardingDiscoverySelectedDevice(
                    context,
                    foundDevice,
                    equipmentModel,
                    equipmentType
                )
            )
        )
    }
}
