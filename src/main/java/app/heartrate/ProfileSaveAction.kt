/*
 * No-argument callback whose only effect is navigating the controller to BackScreen; it writes no
 * profile state itself.
 */
package app.heartrate

import app.navigation.screens.BackScreen
import navigation.NavigationController

class ProfileSaveAction(
    private val owner: NavigationController
) : () -> Unit {

    override fun invoke() {
        owner.navigateTo(BackScreen)
    }
}
