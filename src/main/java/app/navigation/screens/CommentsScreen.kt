/*
 * Declares the comments destination. Its route holds a content id and a content type as path
 * segments and an optional secondary id as a query parameter. createRoute builds a concrete route
 * from typed values, and the navigation library parses it into a Bundle using the declared
 * argument types. argsFrom then turns that Bundle into NavArgs, and Content passes them to
 * CommentScreen.
 */
package app.navigation.screens

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import androidx.navigation.navArgument
import app.args.SharedTypeProperties
import comments.CommentScreen
import com.jalrilia.ContentType
import com.ramcosta.composedestinations.scope.DestinationScope
import navigation.compose.Route
import navigation.compose.RouteFactory
import com.ramcosta.composedestinations.spec.DestinationStyle
import com.ramcosta.composedestinations.navargs.primitives.DestinationsIntNavType

object CommentsScreen : Destination<CommentsScreen.NavArgs> {

    private const val ROUTE_TEMPLATE = "comments_screen"
    private const val CONTENT_ID_ARG_KEY = "contentId"
    private const val SECONDARY_ID_ARG_KEY = "secondaryId"
    private const val CONTENT_TYPE_ARG_KEY = "contentType"
    /**
     * Yields "comments_screen/{contentId}/{contentType}?secondaryId={secondaryId}", so
     * createRoute(5, 12, t) fills it as comments_screen/5/<t serialized>?secondaryId=12. Both path
     * segments are required, and the query form lets the secondary id be optional.
     */
    val ROUTE = ROUTE_TEMPLATE + "/{$CONTENT_ID_ARG_KEY}/{$CONTENT_TYPE_ARG_KEY}?$SECONDARY_ID_ARG_KEY={$SECONDARY_ID_ARG_KEY}"

    override val baseRoute: String = ROUTE_TEMPLATE

    override val route: String = ROUTE

    override val arguments: List<NamedNavArgument> = listOf(
        navArgument(CONTENT_ID_ARG_KEY) { type = DestinationsIntNavType },
        navArgument(SECONDARY_ID_ARG_KEY) {
            type = DestinationsIntNavType
            // Only the secondary id may be null, matching its Int? field in NavArgs and the
            // placeholder that createRoute writes when no secondary id is given.
            nullable = true
        },
        navArgument(CONTENT_TYPE_ARG_KEY) { type = SharedTypeProperties.contentTypeProperty },
    )

    override val style: DestinationStyle = DestinationStyle.Default

    override val deepLinks: List<NavDeepLink> = listOf()

    // a missing secondary id is written as the navigation null placeholder
    fun createRoute(contentId : Int, secondaryId: Int?, sectionType: ContentType): Route {
        // Segments must follow the order in ROUTE: id, then content type, then the secondary id
        // query. The type is written and read back with
        // contentTypeProperty, so the two encodings must agree.
        return RouteFactory.create(route = "$ROUTE_TEMPLATE/${
            contentId.toString()}/${SharedTypeProperties.contentTypeProperty.serializeValue(sectionType)
        }?$SECONDARY_ID_ARG_KEY=${secondaryId?.toString() ?: "%02null%03"}",
        )
    }

    @Composable
    override fun DestinationScope<NavArgs>.Content() {
        val args = navArgs

        // The content id is handed over as page and the secondary id as commentId, which may be
        // null here.
        CommentScreen(
            page = args.contentId,
            commentId = args.secondaryId,
            contentType = args.contentType,
            navigator = navigator,
        )
    }

    /**
     * contentId and contentType throw when safeGet yields null, while secondaryId is passed
     * through unchecked, so only the secondary id may arrive as null.
     */
    override fun argsFrom(rawArguments: Bundle?) =
        NavArgs(
            contentId = DestinationsIntNavType.safeGet(
                rawArguments,
                CONTENT_ID_ARG_KEY,
            ) ?: throw RuntimeException("'$CONTENT_ID_ARG_KEY' argument is mandatory, but was not present!"),

            secondaryId =  DestinationsIntNavType.safeGet(
                rawArguments,
                SECONDARY_ID_ARG_KEY,
            ),

            contentType = SharedTypeProperties.contentTypeProperty.safeGet(
                rawArguments,
                CONTENT_TYPE_ARG_KEY,
            ) ?: throw RuntimeException("'$CONTENT_TYPE_ARG_KEY' argument is mandatory, but was not present!"),
        )

    /**
     * Typed arguments that argsFrom rebuilds and that Content reads back through navArgs.
     */
    data class NavArgs(
        val contentId : Int,
        val secondaryId: Int?,
        val contentType : ContentType,
    )
}
