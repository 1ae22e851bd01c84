package app.navigation.screens

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import androidx.navigation.navArgument
import app.args.BooleanNavTypes
import app.args.ContentIdNavType
import app.args.StringParams
import app.args.UserObjectRef
import app.playlist.ui.PlaylistCollectionNavArgs
import app.playlist.ui.PlaylistScreen
import com.jalrilia.training.user.UserObject
import nav.destination.ComposableNavScope
import navigation.RouteBuilder
import navigation.compose.TransitionSpec
import navigation.compose.toRoute

/**
 * Opens a playlist collection whose whole summary travels as query values with no path segment.
 * The screen can render without fetching it first.
 */
object PlaylistScreenDestination: Destination {

    override val routeTemplate = "playlist_screen"
    /**
     * Every value is a query parameter with a default, so a route matches with any subset of them
     * present.
     */
    override val route: String = RouteBuilder.build(
        "$routeTemplate",
        listOf(
            "id={id}",
            "title={title}",
            "thumbnailSmall={thumbnailSmall}",
            "thumbnailLarge={thumbnailLarge}",
            "numberVideo={numberVideo}",
            "author={author}",
            "isFavorite={isFavorite}",
            "totalDistanceInMeter={totalDistanceInMeter}",
            "totalDurationInSecond={totalDurationInSecond}",
            "description={description}",

        ).joinToString("&", prefix = "?")
    )

    override val transitions: TransitionSpec = TransitionSpec.EmptySpec

    @Composable
    override fun ComposableNavScope.renderContent() {
        val argument = navArgs as PlaylistCollectionNavArgs
        PlaylistScreen(
            args = argument,
            navigator = navigator,
        )
    }

    /**
     * There are no deep links, so this screen is reached through a route string such as the one
     * createRoute builds.
     */
    override val deepLinks = emptyList<NavDeepLink>()

    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("id") {
                type = ContentIdNavType
                // -1 is what the screen receives when no id is passed.
                defaultValue = -1
            },
            navArgument("title") {
                type = StringParams
                defaultValue = ""
            },
            navArgument("thumbnailSmall") {
                // The thumbnails are nullable, so parseArguments passes them through as read.
                // Every other field throws when its reader yields null.
                type = StringParams
                nullable = true
                defaultValue = ""
            },
            navArgument("thumbnailLarge") {
                type = StringParams
                nullable = true
                defaultValue = ""
            },
            navArgument("numberVideo") {
                type = ContentIdNavType
                defaultValue = 0
            },
            navArgument("author") {
                // An empty UserObject stands in when no author is given.
                type = UserObjectRef
                defaultValue = UserObject()
            },
            navArgument("isFavorite") {
                type = BooleanNavTypes
                defaultValue = false
            },
            navArgument("totalDistanceInMeter") {
                type = ContentIdNavType
                defaultValue = 0
            },
            navArgument("totalDurationInSecond") {
                type = ContentIdNavType
                defaultValue = 0
            },
            navArgument("description") {
                type = StringParams
                defaultValue = ""
            },
        )

    /**
     * The field order and names mirror the arguments list; a renamed key must change in all three
     * places.
     */
    override fun parseArguments(bundle: Bundle?) = PlaylistCollectionNavArgs(
        id = ContentIdNavType.readArgument(bundle, "id")
            ?: throw RuntimeException("'id' argument is not mandatory and not nullable but was not present!"),
        title = StringParams.readArgument(bundle, "title")
            ?: throw RuntimeException("'title' argument is not mandatory and not nullable but was not present!"),
        thumbnailSmall = StringParams.readArgument(bundle, "thumbnailSmall"),
        thumbnailLarge = StringParams.readArgument(bundle, "thumbnailLarge"),
        numberVideo = ContentIdNavType.readArgument(bundle, "numberVideo")
            ?: throw RuntimeException("'numberVideo' argument is not mandatory and not nullable but was not present!"),
        author = UserObjectRef.readArgument(bundle, "author")
            ?: throw RuntimeException("'author' argument is not mandatory and not nullable but was not present!"),
        isFavorite = bundle?.get("isFavorite") as? Boolean
            ?: throw RuntimeException("'isFavorite' argument is not mandatory and not nullable but was not present!"),
        totalDistanceInMeter = ContentIdNavType.readArgument(bundle, "totalDistanceInMeter")
            ?: throw RuntimeException("'totalDistanceInMeter' argument is not mandatory and not nullable but was not present!"),
        totalDurationInSecond = ContentIdNavType.readArgument(bundle, "totalDurationInSecond")
            ?: throw RuntimeException("'totalDurationInSecond' argument is not mandatory and not nullable but was not present!"),
        description = StringParams.readArgument(bundle, "description")
            ?: throw RuntimeException("'description' argument is not mandatory and not nullable but was not present!"),
    )

    /**
     * Text fields and author go through their nav type serializers. Numbers and the Boolean are
     * written with plain toString. For example, id 12 with 3 videos gives
     * "playlist_screen?id=12&title=…&numberVideo=3&…".
     */
    fun createRoute(playlistCollection: PlaylistCollectionNavArgs) =
        buildString {
            // No "/" follows the template because route declares no path segment.
            append("$routeTemplate")
            append("?id=${playlistCollection.id}")
            append("&title=${StringParams.serializeArgument("title", playlistCollection.title)}")
            append("&thumbnailSmall=${StringParams.serializeArgument("thumbnailSmall", playlistCollection.thumbnailSmall)}")
            append("&thumbnailLarge=${StringParams.serializeArgument("thumbnailLarge", playlistCollection.thumbnailLarge)}")
            append("&numberVideo=${playlistCollection.numberVideo}")
            append("&author=${UserObjectRef.serializeValue(playlistCollection.author)}")
            append("&isFavorite=${playlistCollection.isFavorite}")
            append("&totalDistanceInMeter=${playlistCollection.totalDistanceInMeter}")
            append("&totalDurationInSecond=${playlistCollection.totalDurationInSecond}")
            append("&description=${StringParams.serializeArgument("description", playlistCollection.description)}")
        }.toRoute()

}
