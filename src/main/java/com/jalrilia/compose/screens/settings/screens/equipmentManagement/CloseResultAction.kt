/*
 * A click handler that leaves the screen and returns false to the caller through the result
 * navigator.
 */
package com.jalrilia.compose.screens.settings.screens.equipmentManagement

import com.ramcosta.composedestinations.result.ResultBackNavigator

class CloseResultAction(private val resultNavigator: ResultBackNavigator<Boolean>): () -> Unit {
	override fun invoke() {
		resultNavigator.navigateBack(result = false)
	}
}
