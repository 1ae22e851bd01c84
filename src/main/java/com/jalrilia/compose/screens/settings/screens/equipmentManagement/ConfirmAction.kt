package com.jalrilia.compose.screens.settings.screens.equipmentManagement

/**
 * Click handler that confirms the found sensors by stopping the discovery, without restarting it.
 */
class ConfirmAction(private val viewModel: AdditionalSensorHelperViewModel): () -> Unit {
	override fun invoke() {
		viewModel.stopDiscovery()
	}
}
