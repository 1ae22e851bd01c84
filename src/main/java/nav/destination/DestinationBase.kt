/*
 * Shares navigation logic across destination scopes: subclasses supply destination, back stack
 * entry and controller, and the base parses arguments into T and wraps the controller and entry in
 * a ResumedNavigator.
 */
package nav.destination

import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import navigation.ObservableValue
import navigation.ResumedNavigator
import app.navigation.screens.Destination

abstract class DestinationBase<T> : ComposableNavScope<T> {
    /**
     * Lazy defers reading the abstract overrides until after subclass construction, then caches
     * the parsed result for later resolve() calls.
     */
    private val lazyInstance: Lazy<T> = lazy {
        val bundle = navBackStackEntry.arguments
        destination.argsFrom(bundle)
    }

    override fun toDestinationState(): ResumedNavigator {
        return ResumedNavigator(navController, navBackStackEntry)
    }

    class ScopedDestination<T>(
        override val destination: Destination<T>,
        override val navBackStackEntry: NavBackStackEntry,
        override val navController: NavController,
        val dependenciesContainerBuilder: Function3<ObservableValue<*>, Composer?, Int, Unit>,
    ) : DestinationBase<T>()

    override fun resolve(): T {
        return lazyInstance.value
    }
}
