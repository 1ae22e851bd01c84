/*
 * Describes the navigation destination that shows a playlist screen for one content id. The route
 * pattern, argument list and deep links tell the navigation library how to match and parse an
 * entry. argsFrom turns the parsed Bundle into a NavArgs value, and Content reads those args to
 * draw PlaylistScreen. createRoute goes the other way, building a concrete route whose segment and
 * query names must stay in step with the route pattern and the argument names.
 */
package app.navigation.screens

import com.ramcosta.composedestinations.navargs.utils.encodeForRoute
import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import androidx.navigation.navArgument
import androidx.navigation.navDeepLink
import com.ramcosta.composedestinations.navargs.primitives.DestinationsBooleanNavType
import com.ramcosta.composedestinations.navargs.primitives.DestinationsIntNavType
import app.args.PlaylistStateKeys
import app.playlist.PlaylistScreen
import com.jalrilia.playlist.PlaylistState
import com.ramcosta.composedestinations.scope.DestinationScope
import navigation.compose.Route
import com.ramcosta.composedestinations.spec.DestinationStyle
import navigation.compose.RouteFactory

object PlaylistDetailsDestination: Destination<PlaylistDetailsDestination.NavArgs> {

    override val baseRoute = "playlist_details_screen"
    /**
     * contentId is a path segment, while playlist and isFreeVideo are query parameters;
     * createRoute(null, 42, true) fills the path as playlist_details_screen/42 before the query
     * part.
     */
    override val route: String = baseRoute + "/{contentId}?playlist={playlist}&isFreeVideo={isFreeVideo}"

    override val style: DestinationStyle = DestinationStyle.Default

    @Composable
    override fun DestinationScope<NavArgs>.Content() {
        val args = navArgs
        PlaylistScreen(
            navigator = navigator,
            state = args.playlist,
            index = args.contentId,
            isEnabled = args.isFreeVideo,
        )
    }

    /**
     * Every pattern binds only contentId, so a deep-linked entry gets no playlist value and falls
     * back to the defaults declared in arguments.
     */
    override val deepLinks: List<NavDeepLink>
        get() = listOf(
            navDeepLink { uriPattern = "https://videos.videoapp.example/fr/playlists/{contentId}" },
            navDeepLink { uriPattern = "com.videoapp.training://playlist?id={contentId}" },
            navDeepLink { uriPattern = "com.videoapp.training://playlist={contentId}" },
            navDeepLink { uriPattern = "com.fitbrand.routes://playlist?id={contentId}" },
            navDeepLink { uriPattern = "com.fitbrand.routes://playlist={contentId}" },
        )

    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("playlist") {
                type = PlaylistStateKeys.property
                nullable = true
                defaultValue = null
            },
            navArgument("contentId") {
                // contentId has no default, so every route or deep link that reaches this
                // destination must supply it.
                type = DestinationsIntNavType
            },
            navArgument("isFreeVideo") {
                type = DestinationsBooleanNavType
                defaultValue = false
            },
        )

    /**
     * contentId and isFreeVideo are read straight from the Bundle and cast, so a missing key or a
     * value of another type becomes null and the call throws.
     */
    override fun argsFrom(bundle: Bundle?) = NavArgs(
        playlist = PlaylistStateKeys.property.safeGet(bundle, "playlist"),
        contentId = bundle?.get("contentId") as? Int
            ?: throw RuntimeException("'contentId' argument is mandatory, but was not present!"),
        isFreeVideo = bundle?.get("isFreeVideo") as? Boolean
            ?: throw RuntimeException("'isFreeVideo' argument is not mandatory and not nullable but was not present!"),
    )

    /**
     * A non-null playlist is converted by the same PlaylistStateKeys.property type that arguments
     * uses to parse it, then encoded to fit in a query value.
     */
    fun createRoute(playlist: PlaylistState?, contentId: Int, isFreeVideo: Boolean): Route {
        // A missing playlist is written as an escaped null marker
        val playlistArg = if (playlist == null) "%02null%03" else encodeForRoute(PlaylistStateKeys.property.converter.toRouteString(playlist))
        return RouteFactory.create("$baseRoute/$contentId?playlist=$playlistArg&isFreeVideo=$isFreeVideo")
    }

    data class NavArgs(
        val playlist: PlaylistState?,
        val contentId: Int,
        val isFreeVideo: Boolean,
    )

}
