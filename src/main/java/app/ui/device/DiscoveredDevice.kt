/*
 * Pairs a FoundDevice with a Boolean flag, and equality compares both fields.
 */
package app.ui.device

import com.jalrilia.equipment.FoundDevice

data class DiscoveredDevice(val isDiscoveredDeviceOpticalDevice: Boolean, val foundDevice: FoundDevice)
