/*
 * Opens the add-equipment screen when invoked, for use as a click callback with no arguments.
 */
package app.equipment.management

import app.navigation.screens.AddEquipmentScreen
import navigation.NavigationController

class NavigateAction(
    private val navigator: NavigationController,
) : () -> Unit {
    override fun invoke() {
        navigator.navigateTo(AddEquipmentScreen)
    }
}
