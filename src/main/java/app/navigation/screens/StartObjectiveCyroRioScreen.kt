package app.navigation.screens

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import app.browse.ui2.showBrowseChallenges
import nav.destination.ComposableNavScope
import navigation.compose.TransitionSpec

object StartObjectiveCyroRioScreen : UnitDestination {

    /**
     * There are no arguments, so the template and baseRoute are the same string.
     */
    override val routeTemplate: String
        get() = "start_objective_free_ride_screen"

    override val transitionSpec: TransitionSpec
        get() = TransitionSpec.EmptySpec

    @Composable
    override fun ComposableNavScope<Unit>.renderContent() {
        // Only hands off to showBrowseChallenges. The call repeats on each composition of this
        // content.
        navController.showBrowseChallenges()
    }

    override val deepLinks: List<NavDeepLink>
        get() = emptyList()

    override fun parseArguments(arguments: Bundle?) = Unit

    override val namedArgs: List<NamedNavArgument>
        get() = emptyList()

    override val baseRoute: String
        get() = "start_objective_free_ride_screen"

}
