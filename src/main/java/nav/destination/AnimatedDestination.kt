/*
 * Gives a navigation destination an animated scope: DestinationBase parses arguments and builds
 * the navigator, and every AnimatedVisibilityScope member forwards to animatedVisibilityScope
 * through Kotlin delegation.
 */
package nav.destination

import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import navigation.ObservableValue
import app.navigation.screens.Destination
import androidx.compose.animation.AnimatedVisibilityScope

/**
 * These three overrides supply what DestinationBase reads lazily for arguments and for
 * ResumedNavigator.
 */
class AnimatedDestination<T>(
    override val destination: Destination<T>,
    override val navBackStackEntry: NavBackStackEntry,
    override val navController: NavController,
    val animatedVisibilityScope: AnimatedVisibilityScope,
    val dependenciesContainerBuilder: Function3<ObservableValue<*>, Composer?, Int, Unit>,
) : DestinationBase<T>(), AnimatedVisibilityScope by animatedVisibilityScope
