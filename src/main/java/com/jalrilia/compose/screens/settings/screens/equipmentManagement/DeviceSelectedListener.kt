/*
 * For each device the user selects, this listener launches a coroutine in the given scope and
 * wraps the device and context in a ShowSettingsDialog effect. It logs the effect and passes only
 * the effect's connection request to onDeviceSelected.
 */
package com.jalrilia.compose.screens.settings.screens.equipmentManagement

import android.content.Context
import com.jalrilia.compose.screens.onboarding.connexionSteps.EquipmentDiscoveryHelperViewModel
import com.jalrilia.equipment.FoundDevice
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import timber.log.Timber

class DeviceSelectedListener(private val scope: CoroutineScope, private val viewModel: AdditionalSensorHelperViewModel, private val context: Context): (FoundDevice) -> Unit {
	override fun invoke(event: FoundDevice) {
		// The work runs asynchronously, so invoke returns before onDeviceSelected is called.
		scope.launch {
			val effect = EquipmentDiscoveryHelperViewModel.UiEffect.ShowSettingsDialog(EquipmentDiscoveryHelperViewModel.ConnectionRequest(context, event))
			Timber.tag("EquipmentDiscoveryHelperViewModel")
			Timber.d("Event received $effect")
			viewModel.onDeviceSelected(effect.request)
		}
	}
}
