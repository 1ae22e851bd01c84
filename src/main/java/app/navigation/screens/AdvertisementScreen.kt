/*
 * Declares a navigation destination that carries one required AdvertisementItem in its route path.
 * argsFrom rebuilds NavArgs from the Bundle, and Content hands that item and the navigator to the
 * advertisement Content screen.
 */
package app.navigation.screens

import advertisement.Content
import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import androidx.navigation.navArgument
import app.args.AdvertisementItemKeys
import com.jalrilia.advertisement.AdvertisementItem
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.DestinationStyle

object AdvertisementScreen : Destination<AdvertisementScreen.NavArgs> {

    private const val ROUTE_TEMPLATE = "show_advertisement"
    private const val ADVERTISEMENT_SECTION_ARG_KEY = "advertisementSection"
    /**
     * Yields "show_advertisement/{advertisementSection}". The placeholder name must equal the key
     * used in arguments and argsFrom, or the value is not found under that key and argsFrom
     * throws.
     */
    val ROUTE = ROUTE_TEMPLATE + "/{$ADVERTISEMENT_SECTION_ARG_KEY}"

    override val baseRoute: String = ROUTE_TEMPLATE

    override val route: String = ROUTE

    override val arguments: List<NamedNavArgument> = listOf(
        navArgument(ADVERTISEMENT_SECTION_ARG_KEY) {
            // argsFrom reads the value back with this same property, so the declared type
            // and the reader have to stay in step.
            type = AdvertisementItemKeys.property
        }
    )

    override val style: DestinationStyle = DestinationStyle.Default

    override val deepLinks: List<NavDeepLink> = listOf()

    @Composable
    override fun DestinationScope<NavArgs>.Content() {
        val args = navArgs

        Content(
            advertisementItem = args.advertisementSection,
            navigator = navigator,
        )
    }

    /**
     * When safeGet yields null, this throws instead of using a default, so every route opened for
     * this screen must fill the section segment.
     */
    override fun argsFrom(rawArguments: Bundle?) =
        NavArgs(
            advertisementSection = AdvertisementItemKeys.property.safeGet(
                rawArguments, ADVERTISEMENT_SECTION_ARG_KEY
            ) ?: throw RuntimeException("'$ADVERTISEMENT_SECTION_ARG_KEY' argument is mandatory, but was not present!")
        )

    data class NavArgs(
        val advertisementSection: AdvertisementItem,
    )
}
