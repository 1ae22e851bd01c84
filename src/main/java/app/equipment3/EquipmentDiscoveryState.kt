/*
 * Immutable state of the equipment discovery screen. Updates replace it through copy, as
 * discoveryTimeout does for the animation and no-device flags.
 */
package app.equipment3

import app.permissions.Equipment2
import com.jalrilia.equipment.FoundDevice

data class EquipmentDiscoveryState(
    val discoveryPermissions: List<Equipment2> = emptyList(),
    val requestEnableBluetoothAdapter: Boolean = false,
    val requestDiscoveryPermissions: Boolean = false,
    val showNoDeviceFound: Boolean = false,
    val animateDiscovery: Boolean = true,
    val showZalreToDialog: Boolean = false,
    val foundDevices: List<FoundDevice> = emptyList()
)
