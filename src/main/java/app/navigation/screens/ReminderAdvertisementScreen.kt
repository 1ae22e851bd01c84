/*
 * Declares a destination that shows the advertisement Content composable for one
 * AdvertisementItem, which travels as the single mandatory path segment of the route. The item is
 * serialized and read back through AdvertisementItemKeys.property. That property serves both as
 * its nav type in arguments and as the reader in argsFrom, so both must stay in step with the
 * pattern written by hand.
 */
package app.navigation.screens

import android.os.Bundle
import advertisement.Content
import androidx.compose.runtime.Composable
import androidx.navigation.NavDeepLink
import app.args.AdvertisementItemKeys
import com.jalrilia.advertisement.AdvertisementItem
import com.ramcosta.composedestinations.scope.DestinationScope
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.ramcosta.composedestinations.spec.DestinationStyle

/**
 * [Content] route declaration.
 */
object ReminderAdvertisementScreen : Destination<ReminderAdvertisementScreen.NavArgs> {

    data class NavArgs(val advertisementItem: AdvertisementItem)

    override val baseRoute: String = "reminder_advertisement_screen"

    /**
     * Written out by hand rather than built through RouteBuilder. The prefix must stay equal to
     * baseRoute, followed by one mandatory path segment.
     */
    private val ROUTE_PATTERN: String =
        "reminder_advertisement_screen/{advertisementItem}"

    override val route: String
        get() = ROUTE_PATTERN

    /**
     * Throws if the bundle or the item is missing, since the argument declares neither a default
     * nor a null case.
     */
    override fun argsFrom(bundle: Bundle?): NavArgs =
        NavArgs(
            advertisementItem = AdvertisementItemKeys.property.safeGet(bundle, "advertisementItem") as AdvertisementItem?
                ?: throw RuntimeException("'advertisementItem' argument is mandatory, but was not present!"),
        )

    @Composable
    override fun DestinationScope<NavArgs>.Content() {
        // The single field is unpacked by position, so NavArgs must keep advertisementItem as its
        // first component.
        val (advertisementItem: AdvertisementItem) = navArgs

        Content(
            navigator = navigator,
            advertisementItem = advertisementItem,
        )
    }

    /**
     * Unlike the Default style used by the other destinations here, this one uses Animated.None.
     */
    override val style: DestinationStyle = DestinationStyle.Animated.None

    override val deepLinks: List<NavDeepLink>
        get() = emptyList()

    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("advertisementItem") {
                type = AdvertisementItemKeys.property
            },
        )

}
