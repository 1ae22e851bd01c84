package navigation

import androidx.lifecycle.Lifecycle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavOptionsBuilder
import navigation.compose.Named

/**
 * [NavigationController] backed by [navController] that can skip navigation
 * while [navBackStackEntry] is not resumed.
 */
class ResumedNavigator(
    val navController: NavController,
    val navBackStackEntry: NavBackStackEntry
): NavigationController {
    override fun isEnabled(): Boolean = navController.navigateUp()

    override fun isVisible(): Boolean = navController.popBackStack()

    /**
     * Navigate to a route.
     *
     * @param builder   the navigation builder.
     */
    override fun navigateTo(direction: Named, whenResumed: Boolean, builder: NavOptionsBuilder.() -> Unit) {
        // The destination is addressed only by its name string.
        navigateWhenResumed(direction.name, whenResumed, builder)
    }

    /**
     * Navigate to a route.
     *
     * @param route             the destination route.
     * @param whenResumed       if true navigate only if in the resumed state.
     * @param builder           the navigation builder.
     */
    fun navigateWhenResumed(route: String, whenResumed: Boolean, builder: NavOptionsBuilder.() -> Unit) {
        // When whenResumed is true, a request made while the entry is STARTED or CREATED is
        // dropped, not queued. When it is false, navigation always proceeds.
        if(whenResumed && (navBackStackEntry.lifecycle.currentState != Lifecycle.State.RESUMED)) return
        navController.navigate(route, builder)
    }
}
