/*
 * Describes the navigation destination for a playlist screen whose data travels entirely as query
 * parameters, with no path segments and no deep links. arguments gives each of the ten keys a nav
 * type and a default, argsFrom reads them back from the Bundle into PlaylistNavArgs, and Content
 * hands those args to PlaylistScreen. createRoute serializes a PlaylistNavArgs into a route with
 * the same keys, so a field added to PlaylistNavArgs has to be added to the route pattern,
 * arguments, argsFrom and createRoute together.
 */
package app.navigation.screens

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import androidx.navigation.navArgument
import com.ramcosta.composedestinations.navargs.primitives.DestinationsBooleanNavType
import com.ramcosta.composedestinations.navargs.primitives.DestinationsIntNavType
import com.ramcosta.composedestinations.navargs.primitives.DestinationsStringNavType
import app.args.UserObjectRef
import app.playlist.ui.PlaylistNavArgs
import app.playlist.ui.PlaylistScreen
import com.jalrilia.training.user.UserObject
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.DestinationStyle
import navigation.compose.RouteFactory

object PlaylistScreenDestination: Destination<PlaylistNavArgs> {

    override val baseRoute = "playlist_screen"
    /**
     * joinToString puts ? before the first entry and & between the rest, giving
     * playlist_screen?id={id}&title={title} and so on, so every field is an optional query
     * parameter.
     */
    override val route: String = (
        "$baseRoute" +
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

    override val style: DestinationStyle = DestinationStyle.Default

    @Composable
    override fun DestinationScope<PlaylistNavArgs>.Content() {
        val argument = navArgs
        PlaylistScreen(
            playlistNavArgs = argument,
            navigator = navigator,
        )
    }

    override val deepLinks = emptyList<NavDeepLink>()

    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("id") {
                type = DestinationsIntNavType
                // A route that leaves id out reads it as -1.
                defaultValue = -1
            },
            navArgument("title") {
                type = DestinationsStringNavType
                defaultValue = ""
            },
            navArgument("thumbnailSmall") {
                // The thumbnails are nullable, so argsFrom passes them through as read.
                // Every other field throws when its reader yields null.
                type = DestinationsStringNavType
                nullable = true
                // When the key is absent the empty string default is used, not null.
                defaultValue = ""
            },
            navArgument("thumbnailLarge") {
                type = DestinationsStringNavType
                nullable = true
                defaultValue = ""
            },
            navArgument("numberVideo") {
                type = DestinationsIntNavType
                defaultValue = 0
            },
            navArgument("author") {
                // author text is produced and parsed by the custom UserObjectRef.property type,
                // and its default is a newly built UserObject.
                type = UserObjectRef.property
                defaultValue = UserObject()
            },
            navArgument("isFavorite") {
                type = DestinationsBooleanNavType
                defaultValue = false
            },
            navArgument("totalDistanceInMeter") {
                type = DestinationsIntNavType
                defaultValue = 0
            },
            navArgument("totalDurationInSecond") {
                type = DestinationsIntNavType
                defaultValue = 0
            },
            navArgument("description") {
                type = DestinationsStringNavType
                defaultValue = ""
            },
        )

    /**
     * Most fields go through their nav type's safeGet, but isFavorite is read with a plain Bundle
     * get and cast, so a non-Boolean value under that key reads as null and throws.
     */
    override fun argsFrom(bundle: Bundle?) = PlaylistNavArgs(
        id = DestinationsIntNavType.safeGet(bundle, "id")
            ?: throw RuntimeException("'id' argument is not mandatory and not nullable but was not present!"),
        title = DestinationsStringNavType.safeGet(bundle, "title")
            ?: throw RuntimeException("'title' argument is not mandatory and not nullable but was not present!"),
        thumbnailSmall = DestinationsStringNavType.safeGet(bundle, "thumbnailSmall"),
        thumbnailLarge = DestinationsStringNavType.safeGet(bundle, "thumbnailLarge"),
        numberVideo = DestinationsIntNavType.safeGet(bundle, "numberVideo")
            ?: throw RuntimeException("'numberVideo' argument is not mandatory and not nullable but was not present!"),
        author = UserObjectRef.property.safeGet(bundle, "author")
            ?: throw RuntimeException("'author' argument is not mandatory and not nullable but was not present!"),
        isFavorite = bundle?.get("isFavorite") as? Boolean
            ?: throw RuntimeException("'isFavorite' argument is not mandatory and not nullable but was not present!"),
        totalDistanceInMeter = DestinationsIntNavType.safeGet(bundle, "totalDistanceInMeter")
            ?: throw RuntimeException("'totalDistanceInMeter' argument is not mandatory and not nullable but was not present!"),
        totalDurationInSecond = DestinationsIntNavType.safeGet(bundle, "totalDurationInSecond")
            ?: throw RuntimeException("'totalDurationInSecond' argument is not mandatory and not nullable but was not present!"),
        description = DestinationsStringNavType.safeGet(bundle, "description")
            ?: throw RuntimeException("'description' argument is not mandatory and not nullable but was not present!"),
    )

    /**
     * Strings and author pass through serializeValue so their text can sit in a query value, while
     * the ints and the Boolean are written with their plain text form; for example id 7 and
     * isFavorite false contribute ?id=7 and &isFavorite=false.
     */
    fun createRoute(playlistCollection: PlaylistNavArgs) =
        RouteFactory.create(buildString {
            append("$baseRoute")
            append("?id=${playlistCollection.id}")
            // The string nav type takes the key name along with the value, unlike the author call
            // below, which takes only the value.
            append("&title=${DestinationsStringNavType.serializeValue("title", playlistCollection.title)}")
            append("&thumbnailSmall=${DestinationsStringNavType.serializeValue("thumbnailSmall", playlistCollection.thumbnailSmall)}")
            append("&thumbnailLarge=${DestinationsStringNavType.serializeValue("thumbnailLarge", playlistCollection.thumbnailLarge)}")
            append("&numberVideo=${playlistCollection.numberVideo}")
            append("&author=${UserObjectRef.property.serializeValue(playlistCollection.author)}")
            append("&isFavorite=${playlistCollection.isFavorite}")
            append("&totalDistanceInMeter=${playlistCollection.totalDistanceInMeter}")
            append("&totalDurationInSecond=${playlistCollection.totalDurationInSecond}")
            // The keys are appended in the same order as in the route pattern, and description
            // comes last, so the route ends without a trailing separator.
            append("&description=${DestinationsStringNavType.serializeValue("description", playlistCollection.description)}")
        })

}
