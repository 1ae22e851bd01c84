package app.navigation.screens

import android.os.Bundle
import advertisement.Content
import androidx.compose.runtime.Composable
import androidx.navigation.NavDeepLink
import app.args.AdvertisementItemKeys
import com.jalrilia.advertisement.AdvertisementItem
import nav.destination.ComposableNavScope
import navargs.NamedNavArgument
import navbuilders.navArgument
import navigation.compose.NullSpec
import navigation.compose.TransitionSpec

/**
 * [Content] route declaration.
 */
object ReminderAdvertisementScreen : BaseScreen<ReminderAdvertisementScreen.NavArgs> {

    data class NavArgs(val advertisementItem: AdvertisementItem)

    override val routeTemplate: String = "reminder_advertisement_screen"

    /**
     * Written out by hand rather than built through RouteBuilder. The prefix must stay equal to
     * routeTemplate, followed by one mandatory path segment.
     */
    private val ROUTE_PATTERN: String =
        "reminder_advertisement_screen/{advertisementItem}"

    override val routePattern: String
        get() = ROUTE_PATTERN

    /**
     * Throws when the bundle is null or the property yields no item. The screen cannot render
     * without an advertisement.
     */
    override fun parseArguments(bundle: Bundle?): NavArgs =
        NavArgs(
            advertisementItem = AdvertisementItemKeys.property.get(bundle, "advertisementItem") as AdvertisementItem?
                ?: throw RuntimeException("'advertisementItem' argument is mandatory, but was not present!"),
        )

    @Composable
    override fun renderContent(scope: ComposableNavScope<NavArgs>) {
        val (advertisementItem: AdvertisementItem) = scope.args

        Content(
            navigator = scope.navigator,
            advertisementItem = advertisementItem,
        )
    }

    override val transitions: TransitionSpec = NullSpec

    override val deepLinks: List<NavDeepLink>
        get() = emptyList()

    override val namedArgs: List<NamedNavArgument>
        get() = listOf(
            navArgument("advertisementItem") {
                type = AdvertisementItemKeys.property
            },
        )

}
