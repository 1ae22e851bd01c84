package app.navigation.screens

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import androidx.navigation.navArgument
import androidx.navigation.navDeepLink
import app.args.BooleanNavTypes
import app.args.ContentIdNavType
import app.argtypes.playlistStateNavType
import app.playlist.ui.PlaylistScreen
import app.util.UrlEncoder
import com.jalrilia.playlist.PlaylistState
import nav.destination.ComposableNavScope
import navigation.RouteBuilder
import navigation.compose.Route
import navigation.compose.TransitionSpec
import navigation.compose.toRoute

/**
 * Opens one playlist by content id. A serialized playlist state may be passed along with it.
 */
object PlaylistDetailsDestination: Destination {

    override val routeTemplate = "playlist_details_screen"
    /**
     * The content id is a path segment, so every route needs it. Playlist and isFreeVideo are
     * optional query values.
     */
    override val route: String = RouteBuilder.build(routeTemplate, "/{contentId}?playlist={playlist}&isFreeVideo={isFreeVideo}")

    override val transitions: TransitionSpec = TransitionSpec.EmptySpec

    @Composable
    override fun ComposableNavScope.renderContent() {
        val args = navArgs as NavArgs
        PlaylistScreen(
            navigator = navigator,
            playlistState = args.playlist,
            contentId = args.contentId,
            isFreeVideo = args.isFreeVideo,
        )
    }

    /**
     * These links carry only contentId, so playlist falls back to null and isFreeVideo to false.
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
                type = playlistStateNavType
                nullable = true
                defaultValue = null
            },
            navArgument("contentId") {
                type = ContentIdNavType
            },
            navArgument("isFreeVideo") {
                type = BooleanNavTypes
                defaultValue = false
            },
        )

    /**
     * contentId has no default, so a missing or non-Int value throws. isFreeVideo defaults to
     * false, so its throw fires only on a null bundle or a non-Boolean value.
     */
    override fun parseArguments(bundle: Bundle?) = NavArgs(
        playlist = playlistStateNavType.readArgument(bundle, "playlist"),
        contentId = bundle?.get("contentId") as? Int
            ?: throw RuntimeException("'contentId' argument is mandatory, but was not present!"),
        isFreeVideo = bundle?.get("isFreeVideo") as? Boolean
            ?: throw RuntimeException("'isFreeVideo' argument is not mandatory and not nullable but was not present!"),
    )

    fun createRoute(playlist: PlaylistState?, contentId: Int, isFreeVideo: Boolean): Route {
        // A missing playlist is written as an escaped null marker
        val playlistArg = if (playlist == null) "%02null%03" else UrlEncoder.encode(playlistStateNavType.serializer.toRouteString(playlist))
        // This must keep the shape of route: the id as a path segment, then the two query values,
        // for example "playlist_details_screen/42?playlist=…&isFreeVideo=false".
        return "$routeTemplate/$contentId?playlist=$playlistArg&isFreeVideo=$isFreeVideo".toRoute()
    }

    data class NavArgs(
        val playlist: PlaylistState?,
        val contentId: Int,
        val isFreeVideo: Boolean,
    )

}
