package app.ui

import androidx.navigation.NavController
import androidx.navigation.NavOptionsBuilder

/**
 * Navigation options that pop up to the graph, keeping state, as a single top destination.
 */
class NavigateWithPopUp(private val navController: NavController) : (NavOptionsBuilder) -> Unit {
    override fun invoke(builder: NavOptionsBuilder) {
        // Pops everything above the graph's start destination, saving the popped state.
        builder.popUpTo(navController.graph.id, PopUpToInclusive)
        // Stops a second copy of the target being pushed when it is already on top.
        builder.launchSingleTop = true
        // Brings back state that an earlier saveState pop stored for this destination.
        builder.restoreState = true
    }
}
