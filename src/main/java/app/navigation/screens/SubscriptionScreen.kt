/*
 * Defines a destination with no arguments that shows the subscription screen. It can be reached by
 * in-app navigation or through three deep-link URI patterns.
 */
package app.navigation.screens

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import androidx.navigation.navDeepLink
import app.subscription.SubscriptionScreen as SubscriptionRoute
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.DestinationStyle

internal object SubscriptionScreen : ConfidentialitySettings {
    override val route: String = "subscription_screen"

    override val baseRoute: String = "subscription_screen"

    override val style: DestinationStyle = DestinationStyle.Default

    /**
     * The patterns have no placeholders, so every link opens the same argument-free screen.
     */
    override val deepLinks: List<NavDeepLink> = listOf(
        navDeepLink { uriPattern = "https://www.trainingapp.example/subscription" },
        navDeepLink { uriPattern = "org.example.training://subscription" },
        navDeepLink { uriPattern = "org.example.routes://subscription" },
    )

    override val arguments: List<NamedNavArgument> = emptyList()

    /**
     * Unit is returned for any bundle, including null, since no arguments are declared.
     */
    override fun argsFrom(bundle: Bundle?): Unit = Unit

    @Composable
    override fun DestinationScope<Unit>.Content() {
        // SubscriptionRoute is the import alias for app.subscription.SubscriptionScreen, which
        // avoids a clash with this object's own name.
        SubscriptionRoute(navigator)
    }
}
