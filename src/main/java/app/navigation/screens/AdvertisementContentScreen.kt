/*
 * Declares a navigation destination that opens the advertisement page at an optional item and
 * section, filtered by sport. The route template, the argument list and the deep-link patterns use
 * the same placeholder names (contentId, contentPath, sport), so the same three arguments are
 * filled whether the screen is reached by route or by link. argsFrom reads those values back from
 * the Bundle into AdvertisementContentArgs, and Content hands them to AdvertisementPage, falling
 * back to ALL when sport is null.
 */
package app.navigation.screens

import advertisement.AdvertisementPage
import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import androidx.navigation.NavType
import androidx.navigation.navArgument
import androidx.navigation.navDeepLink
import app.args.SharedTypeProperties
import com.ramcosta.composedestinations.navargs.primitives.DestinationsStringNavType
import com.jalrilia.training.JalriliaSport
import com.ramcosta.composedestinations.scope.DestinationScope
import navigation.compose.Route
import navigation.compose.RouteFactory
import com.ramcosta.composedestinations.spec.DestinationStyle

object AdvertisementContentScreen : Destination<AdvertisementContentScreen.AdvertisementContentArgs> {
    override val baseRoute = "advertisement_content_screen"

    /**
     * Every argument is a query placeholder, so a route string may leave any of them out and the
     * default declared in arguments applies.
     */
    override val route = baseRoute + "?contentId={contentId}&contentPath={contentPath}&sport={sport}"

    // Route to the given content, without a content path and for all sports.
    fun createRoute(
        contentId: String?,
    ): Route = RouteFactory.create(
        "advertisement_content_screen?contentId=${DestinationsStringNavType.serializeValue("contentId", contentId)}" +
            "&contentPath=${DestinationsStringNavType.serializeValue("contentPath", null)}" +
            "&sport=${SharedTypeProperties.sportProperty.serializeValue(JalriliaSport.ALL)}",
    )

    override val style = DestinationStyle.Default

    /**
     * Built anew on each access. All three arguments are nullable; the two strings default to null
     * and sport defaults to ALL, which matches createRoute and the data class.
     */
    override val arguments: List<NamedNavArgument>
        get() =
            listOf(
                navArgument("contentId") {
                    type = DestinationsStringNavType
                    nullable = true
                    defaultValue = null
                },
                navArgument("contentPath") {
                    type = DestinationsStringNavType
                    nullable = true
                    defaultValue = null
                },
                navArgument("sport") {
                    type = SharedTypeProperties.sportProperty
                    nullable = true
                    defaultValue = JalriliaSport.ALL
                },
            )

    /**
     * Only the first two patterns carry sport, so the campaign links always get the ALL default.
     * The bare campaign link leaves contentId null as well, and every pattern except the first
     * leaves contentPath null.
     */
    override val deepLinks: List<NavDeepLink>
        get() =
            listOf(
                navDeepLink { uriPattern = "https://www.fitvideo.example/advertisement-content/{contentPath}?id={contentId}&sport={sport}" },
                navDeepLink { uriPattern = "com.fitvideo.training://advertisement-content?id={contentId}&sport={sport}" },
                navDeepLink { uriPattern = "com.fitvideo.training://campaign?id={contentId}" },
                navDeepLink { uriPattern = "com.fitvideo.training://campaign" },
            )

    @Composable
    override fun DestinationScope<AdvertisementContentArgs>.Content() {
        // navArgs is read once so all three values come from the same args object.
        val args = navArgs
        // contentPath opens a section and contentId an item within it; a null sport becomes ALL,
        // which covers the null that argsFrom returns for a missing Bundle.
        AdvertisementPage(
            navigator,
            initialSection = args.contentPath,
            initialItem = args.contentId,
            sport = args.sport ?: JalriliaSport.ALL,
        )
    }

    /**
     * A null Bundle yields all three fields as null, including sport, rather than the data class
     * default of ALL.
     */
    override fun argsFrom(bundle: Bundle?) =
        AdvertisementContentArgs(
            contentId = bundle?.let { NavType.StringType[it, "contentId"] },
            contentPath = bundle?.let { NavType.StringType[it, "contentPath"] },
            sport = bundle?.let { SharedTypeProperties.sportProperty.get(it, "sport") },
        )

    data class AdvertisementContentArgs(
        val contentId: String? = null,
        val contentPath: String? = null,
        val sport: JalriliaSport? = JalriliaSport.ALL,
    ) {
        // Prints as NavArgs(...) rather than the class name.
        override fun toString() = "NavArgs(contentId=$contentId, contentPath=$contentPath, sport=$sport)"
    }
}
