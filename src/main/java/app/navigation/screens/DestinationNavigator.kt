package app.navigation.screens

import com.ramcosta.composedestinations.scope.DestinationScope
import navigation.NavigationController
import navigation.ResumedNavigator

/**
 * The navigator a destination's content hands to its screen: it navigates from this destination's
 * back stack entry.
 */
internal val DestinationScope<*>.navigator: NavigationController
    get() = ResumedNavigator(navController, navBackStackEntry)
