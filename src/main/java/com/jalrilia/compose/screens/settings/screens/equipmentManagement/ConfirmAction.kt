package com.jalrilia.compose.screens.settings.screens.equipmentManagement

/**
 * Click handler that only confirms through the view model, without refreshing.
 */
class ConfirmAction(private val viewModel: AdditionalSensorHelperViewModel): () -> Unit {
	override fun invoke() {
		viewModel.confirm()
	}
}
