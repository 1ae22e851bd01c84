/*
 * Forwards discovery UI actions to the onboarding event flow; only a GoAheadAction has an effect,
 * and any other action is dropped.
 */
package com.jalrilia.compose.screens.onboarding.connexionSteps

import app.ui.device.ConnexionVariant
import app.ui.device.DiscoveredDevice
import app.onboarding3.OnboardingEvent
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow

class DiscoveryEventCollector(private val eventEmitter: MutableSharedFlow<OnboardingEvent>) : FlowCollector<EquipmentDiscoveryHelperViewModel.UiAction> {
    override suspend fun emit(value: EquipmentDiscoveryHelperViewModel.UiAction) {
        val discoveredDeviceSelection: DiscoveredDevice
        when (value) {
            is EquipmentDiscoveryHelperViewModel.UiAction.GoAheadAction -> {
                discoveredDeviceSelection = DiscoveredDevice(
                    false,
                    value.foundDevice
                )
                // Memorize is emitted before the variant switch, so collectors get the chosen
                // device before the move to the trying-connection variant.
                eventEmitter.emit(OnboardingEvent.Memorize(discoveredDeviceSelection))
                eventEmitter.emit(OnboardingEvent.OnVariant(ConnexionVariant.EQUIPMENT_DISCOVERY_TRYING_CONNECTION))
                return
            }
            else -> return
        }
    }
}
