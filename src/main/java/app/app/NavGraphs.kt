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

/** The app's navigation graphs (app/NavigationPhases.java): root holds the others. */
object NavGraphs {
    val root: NavGraph = NavigationPhases.rootPhase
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
