/*
 * Composable function that draws DeviceList from the devices in the shared discovery state. It
 * bridges a registry map of id-to-flag and two pair callbacks into DeviceList's per-device events.
 */
package com.jalrilia.compose.screens.onboarding.connexionSteps

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import app.equipment3.EquipmentDiscoveryState

class ToggleRegistryContent(
    private val showTitle: Boolean,
    private val showHint: Boolean,
    private val sessionState: State<EquipmentDiscoveryState>,
) : @Composable (
    Map<String, Boolean>,
    (Pair<String, Boolean>) -> Unit,
    (Pair<String, Boolean>) -> Unit
) -> Unit {
    @Composable
    override fun invoke(
        registry: Map<String, Boolean>,
        registerToggle: (Pair<String, Boolean>) -> Unit,
        updateState: (Pair<String, Boolean>) -> Unit
    ) {
        // Reading the State value inside the composable makes it recompose whenever the discovery
        // state changes.
        val devices = sessionState.value.foundDevices

        // Ids absent from the registry count as false, so an unknown id yields the pair (id,
        // false).
        DeviceList(
            onPumpEnabled = { deviceId ->
                val isEnabled = registry[deviceId] ?: false
                registerToggle(deviceId to isEnabled)
            },
            onDeviceToggled = { updateState(it) },
            onCheckBoxToggled = { deviceId ->
                deviceId to (registry[deviceId] ?: false)
            },
            devices = devices,
            showTitle = showTitle,
            showHint = showHint
        )
    }
}
