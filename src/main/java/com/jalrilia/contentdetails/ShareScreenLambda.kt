/*
 * Callback that takes an id and navigates to ProfileBisScreen's route built from it.
 */
package com.jalrilia.contentdetails

import navigation.NavigationController
import app.navigation.screens.ProfileBisScreen

class ShareScreenLambda(
    private val navigator: NavigationController,
) : (Int) -> Unit {

    override fun invoke(id: Int) {
        navigator.navigate(ProfileBisScreen.toRoute(id))
    }
}
