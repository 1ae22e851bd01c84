package app.navigation.screens

import advertisement.launch.AdvertisementSection
import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import androidx.navigation.navArgument
import app.args.AdvertisementItemKeys
import com.jalrilia.advertisement.AdvertisementItem
import nav.destination.ComposableNavScope
import navigation.compose.TransitionSpec
import util.RouteBuilder

object AdvertisementScreen : Destination {

    private const val ROUTE_TEMPLATE = "show_advertisement"
    private const val ADVERTISEMENT_SECTION_ARG_KEY = "advertisementSection"
    /**
     * The route has one path segment, the section, so every navigation to this screen must carry a
     * value for it.
     */
    val ROUTE = RouteBuilder.build(
        routeTemplate = ROUTE_TEMPLATE,
        "/{$ADVERTISEMENT_SECTION_ARG_KEY}",
    )

    override val routeTemplate: String = ROUTE_TEMPLATE

    override val route: String = ROUTE

    override val namedArgs: List<NamedNavArgument> = listOf(
        navArgument(ADVERTISEMENT_SECTION_ARG_KEY) {
            // parseArguments reads the value back with this same property, so the declared type
            // and the reader have to stay in step.
            type = AdvertisementItemKeys.property
        }
    )

    override val transitions: TransitionSpec = TransitionSpec.EmptySpec

    override val deepLinks: List<NavDeepLink> = listOf()

    @Composable
    override fun renderContent(navigationScope: ComposableNavScope) {
        val args = navigationScope.getNavArgs<NavArgs>()

        AdvertisementSection(
            advertisementItem = args.advertisementSection,
            navigator = navigationScope.navigator,
        )
    }

    /**
     * There is no fallback: a missing section throws instead of rendering an empty screen.
     */
    override fun parseArguments(rawArguments: Bundle) =
        NavArgs(
            advertisementSection = AdvertisementItemKeys.property.get(
                rawArguments, ADVERTISEMENT_SECTION_ARG_KEY
            ) ?: throw RuntimeException("'$ADVERTISEMENT_SECTION_ARG_KEY' argument is mandatory, but was not present!")
        )

    data class NavArgs(
        val advertisementSection: AdvertisementItem,
    )
}
