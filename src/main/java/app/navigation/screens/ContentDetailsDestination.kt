/*
 * Declares the content details destination: its typed arguments, its route pattern and its deep
 * links, and renders ContentDetailsScreen from the decoded values. createRoute builds a concrete
 * route whose path segments and query keys mirror the route pattern, so argsFrom can read the same
 * keys back from the Bundle. The ID and content type travel as required path segments. The
 * training state, the category and the two flags travel as query parameters with defaults.
 */
package app.navigation.screens

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import androidx.navigation.navArgument
import androidx.navigation.navDeepLink
import app.args.SharedTypeProperties
import app.args.TrainingStateKeys
import com.jalrilia.ContentType
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.contentdetails.ContentDetailsScreen
import com.jalrilia.training.JalriliaContentCategory
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.navargs.primitives.DestinationsBooleanNavType
import com.ramcosta.composedestinations.navargs.primitives.DestinationsIntNavType
import navigation.compose.Route
import com.ramcosta.composedestinations.spec.DestinationStyle
import navigation.compose.RouteFactory

object ContentDetailsDestination : Destination<ContentDetailsDestination.NavArgs> {

    /**
     * Values decoded by argsFrom; each nullable field pairs with an argument declared nullable
     * with a null default.
     */
    data class NavArgs(
        val contentState: TrainingState?,
        val contentId: Int,
        val contentType: ContentType,
        val contentCategory: JalriliaContentCategory?,
        val isUnlockedPlaylistItem: Boolean,
        val isFreeVideo: Boolean,
    )

    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("contentState") {
                /**
                 * Nullable with a null default, so a route or deep link may leave contentState out
                 * entirely.
                 */
                type = TrainingStateKeys.property
                nullable = true
                defaultValue = null
            },
            navArgument("contentId") {
                // Has no default, so navigation needs a value from the path segment or a deep
                // link's id query.
                type = DestinationsIntNavType
            },
            navArgument("contentType") {
                type = SharedTypeProperties.contentTypeProperty
            },
            navArgument("contentCategory") {
                type = SharedTypeProperties.contentCategoryProperty
                nullable = true
                defaultValue = null
            },
            navArgument("isUnlockedPlaylistItem") {
                type = DestinationsBooleanNavType
                // This default lets deep links, which carry only id and type, still produce a
                // false flag instead of a missing key.
                defaultValue = false
            },
            navArgument("isFreeVideo") {
                type = DestinationsBooleanNavType
                defaultValue = false
            },
        )

    /**
     * Must equal the first path segment of route, because createRoute prefixes every concrete
     * route with it.
     */
    override val baseRoute: String = "content_details_screen"

    // Full route pattern with placeholders for every argument
    override val route: String =
        "content_details_screen/{contentId}/{contentType}?contentState={contentState}&contentCategory={contentCategory}&isUnlockedPlaylistItem={isUnlockedPlaylistItem}&isFreeVideo={isFreeVideo}"

    override val deepLinks: List<NavDeepLink>
        get() = listOf(
            navDeepLink {
                // Each pattern supplies contentId and contentType from its query; the other
                // declared arguments fall back to their defaults.
                uriPattern = "https://videos.example/fr/watch/{contentHashId}?id={contentId}&type={contentType}"
            },
            navDeepLink { uriPattern = "com.example.training://content?id={contentId}&type={contentType}" },
            navDeepLink { uriPattern = "com.sample.routes://content?id={contentId}&type={contentType}" },
        )

    override val style: DestinationStyle
        get() = DestinationStyle.Default

    /**
     * Missing contentId or contentType throws RuntimeException, and a null Bundle makes the
     * contentId lookup throw. contentId is read with a plain get and a safe cast, so a non-Int
     * value also throws. The flags throw only if no value and no default reached the Bundle.
     */
    override fun argsFrom(args: Bundle?): NavArgs =
        NavArgs(
            contentState = TrainingStateKeys.property.safeGet(args, "contentState"),
            contentId = args?.get("contentId") as? Int ?: throw RuntimeException("'contentId' argument is mandatory, but was not present!"),
            contentType = SharedTypeProperties.contentTypeProperty.safeGet(args, "contentType") ?: throw RuntimeException("'contentType' argument is mandatory, but was not present!"),
            contentCategory = SharedTypeProperties.contentCategoryProperty.safeGet(args, "contentCategory"),
            isUnlockedPlaylistItem = DestinationsBooleanNavType.safeGet(args, "isUnlockedPlaylistItem")
                ?: throw RuntimeException("'isUnlockedPlaylistItem' argument is not mandatory and not nullable but was not present!"),
            isFreeVideo = DestinationsBooleanNavType.safeGet(args, "isFreeVideo")
                ?: throw RuntimeException("'isFreeVideo' argument is not mandatory and not nullable but was not present!"),
        )

    @Composable
    override fun DestinationScope<NavArgs>.Content() {
        val args = navArgs
        // Passes the destination's navigator so the screen can navigate onward itself.
        ContentDetailsScreen(
            trainingState = args.contentState,
            id = args.contentId,
            contentType = args.contentType,
            category = args.contentCategory,
            navigator = navigator,
            isUnlockedPlaylistItem = args.isUnlockedPlaylistItem,
            isFreeVideo = args.isFreeVideo,
        )
    }

    /**
     * Example: createRoute(null, 42, type) gives "content_details_screen/42/<serialized
     * type>?contentState=…&contentCategory=…&isUnlockedPlaylistItem=false&isFreeVideo=false".
     * Booleans are interpolated as "true" or "false". Each key here must match a placeholder in
     * route.
     */
    fun createRoute(
        contentState: TrainingState?,
        contentId: Int,
        contentType: ContentType,
        contentCategory: JalriliaContentCategory? = null,
        isUnlockedPlaylistItem: Boolean = false,
        isFreeVideo: Boolean = false,
    ): Route = RouteFactory.create("$baseRoute/$contentId/${SharedTypeProperties.contentTypeProperty.serializeValue(contentType)}" +
        "?contentState=${TrainingStateKeys.property.serializeValue(contentState)}" +
        "&contentCategory=${SharedTypeProperties.contentCategoryProperty.serializeValue(contentCategory)}" +
        "&isUnlockedPlaylistItem=$isUnlockedPlaylistItem" +
        "&isFreeVideo=$isFreeVideo")
}
