/*
 * A dismiss handler that navigates back with false, the same result that CloseResultAction
 * returns.
 */
package com.jalrilia.compose.screens.settings.screens.equipmentManagement

import com.ramcosta.composedestinations.result.ResultBackNavigator

class DismissAction(private val resultNavigator: ResultBackNavigator<Boolean>): () -> Unit {
	override fun invoke() {
		resultNavigator.navigateBack(result = false)
	}
}
