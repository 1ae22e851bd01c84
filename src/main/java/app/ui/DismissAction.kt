/*
 * Click callback that navigates the given controller to AddEquipmentScreen each time it is
 * invoked.
 */
package app.ui

import app.navigation.screens.AddEquipmentScreen
import navigation.NavigationController

class DismissAction(private val callback: NavigationController):()->Unit {
    override fun invoke() {
        callback.navigateTo(AddEquipmentScreen)
    }

}
