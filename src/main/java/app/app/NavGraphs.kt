package app.app

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.navigation.NavController
import androidx.navigation.compose.currentBackStackEntryAsState
import app.NavGraph
import app.NavigationPhases
import com.jalrilia.destinations.Destination
import com.ramcosta.composedestinations.spec.NavGraphSpec

/**
 * The app's navigation graph: every destination of app/NavigationPhases.java's graphs side by side,
 * so that the phone's navigation host can start at any of them (it starts at the browse screen),
 * and the offers page's plans, which no graph there names.
 */
object NavGraphs {
    val root: NavGraph = NavGraph("root", NavigationPhases.rootPhase.startRoute, NavigationPhases.rootPhase.allDestinations().distinct() + destinations.PlansDestination)
}

/** The destination a graph starts at, through its nested graphs' starts. */
val NavGraphSpec.startAppDestination: Destination
    get() = when (val start = startRoute) {
        is NavGraphSpec -> start.startAppDestination
        else -> start as Destination
    }

/** The destination of the controller's current back stack entry, or null before the first. */
@Composable
fun NavController.currentDestinationAsState(): State<Destination?> {
    val entry = currentBackStackEntryAsState()
    return remember(this) {
        derivedStateOf {
            val route = entry.value?.destination?.route
            NavGraphs.root.allDestinations().firstOrNull { it.route == route }
        }
    }
}

private fun NavGraph.allDestinations(): List<Destination> = destinations + nestedNavGraphs.flatMap { it.allDestinations() }
