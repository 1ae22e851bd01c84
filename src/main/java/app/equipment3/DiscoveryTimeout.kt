package app.equipment3

import com.jalrilia.compose.screens.onboarding.connexionSteps.EquipmentDiscoveryHelperViewModel
import kotlinx.coroutines.delay

// Restarts the discovery animation, then after the timeout shows the "no device" state if nothing was found.
suspend fun discoveryTimeout(viewModel: EquipmentDiscoveryHelperViewModel) {

    // Clearing foundDevices first means the later check only counts devices found during this
    // wait.
    viewModel.stateFlow.value = viewModel.stateFlow.value.copy(
        animateDiscovery = true,
        showNoDeviceFound = false,
        foundDevices = emptyList()
    )

    // Waits 34 seconds before deciding.
    delay(34000L)
    viewModel.stateFlow.value = viewModel.stateFlow.value.copy(
        showNoDeviceFound = viewModel.stateFlow.value.foundDevices.isEmpty(),
        animateDiscovery = false
    )
}
