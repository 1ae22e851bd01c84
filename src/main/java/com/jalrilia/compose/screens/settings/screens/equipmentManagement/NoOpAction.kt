/*
 * A single shared handler whose invoke does nothing, for places that need a click action.
 */
package com.jalrilia.compose.screens.settings.screens.equipmentManagement

object NoOpAction: () -> Unit {
	override fun invoke() {
	}
}
