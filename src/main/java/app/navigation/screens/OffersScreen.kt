package app.navigation.screens

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import androidx.navigation.navDeepLink
import navigation.compose.TransitionSpec
import nav.destination.ComposableNavScope
import subscription.SubscriptionScreen

/**
 * Destination without arguments; route equals base route because nothing is appended to it.
 */
object OffersScreen : NoArgsDestination {

    override fun getRoute(): String = "offers_screen"

    override fun getBaseRoute(): String = "offers_screen"

    override fun getTransitions(): TransitionSpec = TransitionSpec.EmptySpec

    @Composable
    override fun ComposableNavScope<Unit>.renderContent() {
        SubscriptionScreen(navController = navController)
    }

    /**
     * Any of the three patterns opens this screen. An outside app or browser can reach it only if
     * the manifest declares a matching intent filter.
     */
    override fun getDeepLinks(): List<NavDeepLink> {
        return listOf(
            navDeepLink(OffersHttpsDeepLink),
            navDeepLink(OffersAppDeepLink),
            navDeepLink(OffersTunturiDeepLink),
        )
    }

    /**
     * The bundle is ignored, and may be null, because no arguments exist.
     */
    override fun argsFrom(bundle: Bundle?) = Unit

    override fun getArguments(): List<NamedNavArgument> = emptyList()
}
