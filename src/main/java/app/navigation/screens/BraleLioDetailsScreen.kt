/*
 * Registers the navigation destination that shows one BraleLioResponse: the object travels as a
 * single path segment written by BraleLioKeys.property, is read back into BraleLioArgs, and is
 * handed to BraleLioScreen together with the nav controller. createRoute, the arguments list and
 * argsFrom each go through that same nav type, so changing the serialization in one place means
 * changing it in all three.
 */
package app.navigation.screens

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NavDeepLink
import app.args.BraleLioKeys
import app.navigation.screens.BraleLioDetailsScreen.BraleLioArgs
import com.jalrilia.api.personnalchallenge.BraleLioResponse
import com.ramcosta.composedestinations.scope.DestinationScope
import androidx.navigation.NamedNavArgument
import androidx.navigation.navArgument
import com.ramcosta.composedestinations.spec.DestinationStyle
import bralelio.details.BraleLioScreen
import navigation.compose.Route
import navigation.compose.RouteFactory

object BraleLioDetailsScreen : Destination<BraleLioArgs> {

    data class BraleLioArgs (
        val braleLioResponse: BraleLioResponse
    )

    /**
     * The argument declares no default, so a bundle without the key fails here instead of building
     * args that hold a null response.
     */
    override fun argsFrom(bundle: Bundle?) = BraleLioArgs(
        braleLioResponse = BraleLioKeys.property.safeGet(bundle, "braleLioResponse")
            ?: throw RuntimeException("'braleLioResponse' argument is mandatory, but was not present!")
    )

    override val baseRoute: String = "personal_challenge_details_screen"

    override val route: String = "personal_challenge_details_screen/{braleLioResponse}"

    /** The route to the details of [braleLioResponse], written by its nav type. */
    fun createRoute(braleLioResponse: BraleLioResponse): Route =
        RouteFactory.create("$baseRoute/${BraleLioKeys.property.serializeValue(braleLioResponse)}")

    @Composable
    override fun DestinationScope<BraleLioArgs>.Content() {
        val args = navArgs
        // Receives the nav controller itself rather than a destinations navigator, so the screen
        // drives navigation directly.
        BraleLioScreen(
            navController = navController,
            braleLioResponse = args.braleLioResponse,
        )
    }

    override val deepLinks: List<NavDeepLink> = emptyList()

    override val arguments: List<NamedNavArgument> = listOf(
        navArgument(name = "braleLioResponse") {
            type = BraleLioKeys.property
        }
    )

    override val style: DestinationStyle = DestinationStyle.Default
}
