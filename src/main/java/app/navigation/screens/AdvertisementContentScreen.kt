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
import app.nav.params.StringParams
import app.nav.routing.RouteBuilder
import com.jalrilia.training.JalriliaSport
import nav.destination.ComposableNavScope
import navigation.compose.Route
import navigation.compose.RouteFactory
import navigation.compose.TransitionSpec

object AdvertisementContentScreen : Destination<AdvertisementContentScreen.AdvertisementContentArgs> {
    override val route = "advertisement_content_screen"

    /**
     * All three arguments are query parameters, so the bare route also matches, and each missing
     * argument takes its default from namedArgs.
     */
    override val routePattern = RouteBuilder.build(
        route,
        "?contentId={contentId}&contentPath={contentPath}&sport={sport}",
    )

    // Route to the given content, without a content path and for all sports.
    fun createRoute(
        contentId: String?,
    ): Route = RouteFactory.create(
        "advertisement_content_screen?contentId=${StringParams.param("contentId", contentId)}" +
            "&contentPath=${StringParams.param("contentPath", null)}" +
            "&sport=${SharedTypeProperties.sportProperty.serialize(JalriliaSport.ALL)}",
    )

    override val transitions = TransitionSpec.EmptySpec

    override val namedArgs: List<NamedNavArgument>
        get() =
            listOf(
                navArgument("contentId") {
                    type = StringParams
                    nullable = true
                    defaultValue = null
                },
                navArgument("contentPath") {
                    type = StringParams
                    nullable = true
                    defaultValue = null
                },
                navArgument("sport") {
                    type = SharedTypeProperties.sportProperty
                    nullable = true
                    // An absent sport falls back to ALL, which is also what createRoute sends and
                    // the data-class default.
                    defaultValue = JalriliaSport.ALL
                },
            )

    /**
     * Only the web link carries contentPath, and the campaign links carry no sport, so those
     * arguments take their defaults. The bare campaign link supplies nothing and opens with a null
     * contentId.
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
    override fun ComposableNavScope<AdvertisementContentArgs>.renderContent() {
        val args = arguments
        AdvertisementPage(
            modifier,
            contentId = args.contentId,
            contentPath = args.contentPath,
            sport = args.sport,
        )
    }

    /**
     * With a null bundle every field is null, sport included, rather than the ALL default of
     * AdvertisementContentArgs.
     */
    override fun parseArguments(bundle: Bundle?) =
        AdvertisementContentArgs(
            contentId = bundle?.let { NavType.StringType[it, "contentId"] },
            contentPath = bundle?.let { NavType.StringType[it, "contentPath"] },
            sport = bundle?.let { SharedTypeProperties.sportProperty.get(it, "sport") },
        )

    /**
     * Defaults mirror those declared in namedArgs.
     */
    data class AdvertisementContentArgs(
        val contentId: String? = null,
        val contentPath: String? = null,
        val sport: JalriliaSport? = JalriliaSport.ALL,
    ) {
        override fun toString() = "NavArgs(contentId=$contentId, contentPath=$contentPath, sport=$sport)"
    }
}
