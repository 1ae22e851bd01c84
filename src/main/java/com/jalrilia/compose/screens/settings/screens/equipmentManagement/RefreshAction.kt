package com.jalrilia.compose.screens.settings.screens.equipmentManagement

/**
 * Click handler that (re)starts the discovery through the view model, without stopping it first.
 */
class RefreshAction(private val viewModel: AdditionalSensorHelperViewModel): () -> Unit {
	override fun invoke() {
		viewModel.startDiscovery()
	}
}
