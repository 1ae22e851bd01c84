/*
 * Registers the offers destination, which renders SubscriptionScreen and takes no arguments. It
 * can be reached through three deep-link URI patterns declared in sibling builders. Because there
 * are no arguments to append, the route and the base route are the same fixed string.
 */
package app.navigation.screens

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import androidx.navigation.navDeepLink
import com.ramcosta.composedestinations.spec.DestinationStyle
import com.ramcosta.composedestinations.scope.DestinationScope
import app.subscription.SubscriptionScreen

object OffersScreen : ConfidentialitySettings {

    override val route: String = "offers_screen"

    override val baseRoute: String = "offers_screen"

    override val style: DestinationStyle = DestinationStyle.Default

    @Composable
    override fun DestinationScope<Unit>.Content() {
        SubscriptionScreen(navigator = navigator)
    }

    /**
     * As a getter, this builds new NavDeepLink objects on each access, and a URI matching any of
     * the three patterns leads to this destination.
     */
    override val deepLinks: List<NavDeepLink> get() {
        return listOf(
            navDeepLink(OffersHttpsDeepLink),
            navDeepLink(OffersAppDeepLink),
            navDeepLink(OffersTunturiDeepLink),
        )
    }

    override fun argsFrom(bundle: Bundle?) = Unit

    override val arguments: List<NamedNavArgument> = emptyList()
}
