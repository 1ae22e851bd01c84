package com.jalrilia.compose.screens.settings.screens.equipmentManagement

/**
 * Click handler that only refreshes through the view model, without confirming.
 */
class RefreshAction(private val viewModel: AdditionalSensorHelperViewModel): () -> Unit {
	override fun invoke() {
		viewModel.refresh()
	}
}
