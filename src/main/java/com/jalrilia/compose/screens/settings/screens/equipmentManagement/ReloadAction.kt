package com.jalrilia.compose.screens.settings.screens.equipmentManagement

class ReloadAction(private val viewModel: AdditionalSensorHelperViewModel): () -> Unit {
	override fun invoke() {
		// Confirm runs first, and refresh runs only after confirm returns.
		viewModel.confirm()
		viewModel.refresh()
	}
}
