/*
 * Returns a callback that, on each call, navigates to the route built by
 * BrowseScreen.buildRoute().
 */
package onboarding

import app.navigation.screens.BrowseScreen
import navigation.NavigationController

internal val ShowSheetLambda: (NavigationController) -> () -> Unit =
    { navigation ->
        { navigation.navigateTo(BrowseScreen.buildRoute()) }
    }
