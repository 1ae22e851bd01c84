package app.navigation.screens

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import androidx.navigation.navDeepLink
import app.subscription.ui.SubscriptionRoute
import nav.destination.ComposableNavScope
import navigation.compose.TransitionSpec

/**
 * Takes no arguments: route and base route are identical and argsFrom ignores the bundle.
 */
internal object SubscriptionScreen : UnitListener {
    override val route: String = "subscription_screen"

    override val baseRoute: String = "subscription_screen"

    override val transitions: TransitionSpec = TransitionSpec.EmptySpec

    /**
     * Web and custom-scheme URIs all open this screen without parameters.
     */
    override val deepLinks: List<NavDeepLink> = listOf(
        navDeepLink { uriPattern = "https://www.trainingapp.example/subscription" },
        navDeepLink { uriPattern = "org.example.training://subscription" },
        navDeepLink { uriPattern = "org.example.routes://subscription" },
    )

    override val namedArgs: List<NamedNavArgument> = emptyList()

    override fun argsFrom(bundle: Bundle?): Unit = Unit

    @Composable
    override fun ComposableNavScope<Unit>.RenderContent() {
        SubscriptionRoute(modifier)
    }
}
