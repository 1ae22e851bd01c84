package app.navigation.screens

import account.ui.CreateAccountRoute
import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import nav.destination.ComposableNavScope
import navigation.compose.TransitionSpec

/**
 * No arguments, so the route equals the base route, nothing is declared in namedArgs, and argsFrom
 * ignores the bundle.
 */
internal object CreateAccountScreen : UnitListener {
    override val route: String = "create_account_screen"

    override val baseRoute: String = "create_account_screen"

    override val transitions: TransitionSpec = TransitionSpec.EmptySpec

    override val deepLinks: List<NavDeepLink> = emptyList()

    override val namedArgs: List<NamedNavArgument> = emptyList()

    override fun argsFrom(bundle: Bundle?): Unit = Unit

    @Composable
    override fun ComposableNavScope<Unit>.RenderContent() {
        CreateAccountRoute(modifier)
    }
}
