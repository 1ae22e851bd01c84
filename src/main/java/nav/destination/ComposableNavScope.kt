package nav.destination

import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import navigation.NavigationController
import navigation.ResumedNavigator
import app.navigation.screens.Destination

/**
 * What a destination's content is given: the destination, its back stack entry, the nav
 * controller, a navigator bound to the entry, and the arguments parsed from the entry.
 */
interface ComposableNavScope<T> {
    val destination: Destination<T>
    val navBackStackEntry: NavBackStackEntry
    val navController: NavController

    /** A navigator that navigates from this entry. */
    fun toDestinationState(): ResumedNavigator

    /** The destination's arguments, parsed from the entry. */
    fun resolve(): T

    val navigator: NavigationController
        get() = toDestinationState()

    val navArgs: T
        get() = resolve()

    val args: T
        get() = resolve()

    val arguments: T
        get() = resolve()
}
