package com.jalrilia.compose.screens.settings.screens.equipmentManagement

class ReloadAction(private val viewModel: AdditionalSensorHelperViewModel): () -> Unit {
	override fun invoke() {
		// The discovery stops first, and starts again only after the stop returns.
		viewModel.stopDiscovery()
		viewModel.startDiscovery()
	}
}
