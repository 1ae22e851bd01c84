/*
 * Declares an argument-free destination reachable through a web link and a custom-scheme link,
 * whose content is the advertisement screen driven by the current navigator.
 */
package app.navigation.screens

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import androidx.navigation.navDeepLink
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.DestinationStyle
import app.advertisement.ui.AdvertisementScreen

object EventLandingScreen : ConfidentialitySettings {
    override val baseRoute: String = "event_landing_screen"

    override val route: String = "event_landing_screen"

    override val arguments: List<NamedNavArgument>
        get() = emptyList()

    /**
     * The web pattern needs a path segment after event-landing plus an id query value, while the
     * custom-scheme pattern needs only the id query value.
     */
    override val deepLinks: List<NavDeepLink>
        get() =
            listOf(
                navDeepLink { uriPattern = "https://www.fitness.example/event-landing/{contentPath}?id={contentId}" },
                // Our own custom scheme:
                navDeepLink { uriPattern = "com.example.fitness://event-landing?id={contentId}" }
            )

    override val style: DestinationStyle
        get() = DestinationStyle.Default

    override fun argsFrom(bundle: Bundle?): Unit = Unit

    @Composable
    override fun DestinationScope<Unit>.Content() {
        AdvertisementScreen.showAdvertisement(navigator)
    }
}
