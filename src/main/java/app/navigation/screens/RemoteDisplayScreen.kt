package app.navigation.screens

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import app.projection.ui.RemoteDeviceSelectionScreen
import nav.destination.ComposableNavScope
import navigation.compose.TransitionSpec

/**
 * Takes no arguments, so route and routePattern are the same string and both deep links and named
 * arguments are empty.
 */
object RemoteDisplayScreen : UnitListener {
    override val routePattern = "remote_display_screen"

    override val transitions = TransitionSpec.EmptySpec

    @Composable
    override fun ComposableNavScope<Unit>.renderContent() {
        RemoteDeviceSelectionScreen(modifier)
    }

    override val deepLinks: List<NavDeepLink> = emptyList()

    /**
     * The bundle is ignored.
     */
    override fun parseArguments(bundle: Bundle?) = Unit

    override val namedArgs: List<NamedNavArgument> = emptyList()

    override val route = "remote_display_screen"
}
