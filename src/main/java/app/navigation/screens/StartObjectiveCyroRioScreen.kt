/*
 * Binds a destination that takes no arguments to BrowseChallengeScreen.showBrowseChallenges,
 * passing only the navigator. Its route string is fixed and equal to baseRoute, because there are
 * no arguments or deep links to add to it.
 */
package app.navigation.screens

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import app.browse.ui2.BrowseChallengeScreen
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.DestinationStyle

object StartObjectiveCyroRioScreen : ConfidentialitySettings {

    override val baseRoute: String
        get() = "start_objective_free_ride_screen"

    override val style: DestinationStyle
        get() = DestinationStyle.Default

    @Composable
    override fun DestinationScope<Unit>.Content() {
        BrowseChallengeScreen.showBrowseChallenges(navigator)
    }

    override val deepLinks: List<NavDeepLink>
        get() = emptyList()

    /**
     * With no arguments, the bundle is ignored and Unit, matching DestinationScope<Unit>, is
     * returned.
     */
    override fun argsFrom(arguments: Bundle?) = Unit

    override val arguments: List<NamedNavArgument>
        get() = emptyList()

    override val route: String
        get() = "start_objective_free_ride_screen"

}
