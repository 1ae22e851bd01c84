package app.navigation.screens

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import browse.BrowseTvScreen
import nav.destination.ComposableNavScope
import navigation.compose.TransitionSpec

object BrowseTvRedirectorScreen : UnitListener {
    override val name: String = "browse_tv_redirector"

    override val baseRoute: String = "browse_tv_redirector"

    override val transitions: TransitionSpec = TransitionSpec.EmptySpec

    @Composable
    override fun ComposableNavScope<Unit>.renderContent() {
        BrowseTvScreen(navigator)
    }

    /**
     * No URI opens this destination through a deep link.
     */
    override val deepLinks: List<NavDeepLink> = emptyList()

    override val arguments: List<NamedNavArgument> = emptyList()

    /**
     * Nothing is read from the bundle; a null or filled bundle both yield Unit.
     */
    override fun argumentsFrom(bundle: Bundle?): Unit = Unit
}
