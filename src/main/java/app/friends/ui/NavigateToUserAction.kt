/*
 * Curried factory that takes a navigator and returns a callback opening ProfileBisScreen for a
 * user id.
 */
package app.friends.ui

import navigation.NavigationController
import app.navigation.screens.ProfileBisScreen

val NavigateToUserAction = { navigator: NavigationController ->
        { userId: Int ->
            navigator.navigateTo(ProfileBisScreen.toRoute(userId))
        }
    }
