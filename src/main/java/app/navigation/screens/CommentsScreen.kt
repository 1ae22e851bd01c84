package app.navigation.screens

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import androidx.navigation.navArgument
import app.args.SharedTypeProperties
import comments.CommentScreen
import com.jalrilia.ContentType
import nav.destination.ComposableNavScope
import navigation.compose.Route
import navigation.compose.RouteFactory
import navigation.compose.TransitionSpec
import navtypes.ContentIdNavType
import navtypes.NavTypeSerializer
import util.RouteBuilder

object CommentsScreen : Destination {

    private const val ROUTE_TEMPLATE = "comments_screen"
    private const val CONTENT_ID_ARG_KEY = "contentId"
    private const val SECONDARY_ID_ARG_KEY = "secondaryId"
    private const val CONTENT_TYPE_ARG_KEY = "contentType"
    /**
     * The id and content type are required path segments, while the secondary id is a query
     * parameter and may be left out.
     */
    val ROUTE = RouteBuilder.build(
        routeTemplate = ROUTE_TEMPLATE,
        "/{$CONTENT_ID_ARG_KEY}/{$CONTENT_TYPE_ARG_KEY}?$SECONDARY_ID_ARG_KEY={$SECONDARY_ID_ARG_KEY}",
    )

    override val routeTemplate: String = ROUTE_TEMPLATE

    override val route: String = ROUTE

    override val namedArgs: List<NamedNavArgument> = listOf(
        navArgument(CONTENT_ID_ARG_KEY) { type = ContentIdNavType.navType },
        navArgument(SECONDARY_ID_ARG_KEY) {
            type = ContentIdNavType.navType
            // Being nullable lets the secondary id be absent, and parseArguments then yields null
            // instead of throwing.
            nullable = true
        },
        navArgument(CONTENT_TYPE_ARG_KEY) { type = SharedTypeProperties.contentTypeProperty },
    )

    override val transitions: TransitionSpec = TransitionSpec.EmptySpec

    override val deepLinks: List<NavDeepLink> = listOf()

    // a missing secondary id is written as the navigation null placeholder
    fun createRoute(contentId : Int, secondaryId: Int?, sectionType: ContentType): Route {
        // Segments must follow the order in ROUTE: id, then content type, then the secondary id
        // query. The type is written with NavTypeSerializer and read back with
        // contentTypeProperty, so the two encodings must agree.
        return RouteFactory.create(route = "$ROUTE_TEMPLATE/${
            contentId.toString()}/${NavTypeSerializer.serialize(sectionType)
        }?$SECONDARY_ID_ARG_KEY=${secondaryId?.toString() ?: "%02null%03"}",
        )
    }

    @Composable
    override fun renderContent(navigationScope: ComposableNavScope) {
        val args = navigationScope.getNavArgs<NavArgs>()

        CommentScreen(
            contentId = args.contentId,
            secondaryId = args.secondaryId,
            sectionType = args.contentType,
            navigator = navigationScope.navigator,
        )
    }

    /**
     * A missing id or content type throws, but a missing secondary id becomes null.
     */
    override fun parseArguments(rawArguments: Bundle) =
        NavArgs(
            contentId = ContentIdNavType.navType.get(
                rawArguments,
                CONTENT_ID_ARG_KEY,
            ) ?: throw RuntimeException("'$CONTENT_ID_ARG_KEY' argument is mandatory, but was not present!"),

            secondaryId =  ContentIdNavType.navType.get(
                rawArguments,
                SECONDARY_ID_ARG_KEY,
            ),

            contentType = SharedTypeProperties.contentTypeProperty.get(
                rawArguments,
                CONTENT_TYPE_ARG_KEY,
            ) ?: throw RuntimeException("'$CONTENT_TYPE_ARG_KEY' argument is mandatory, but was not present!"),
        )

    data class NavArgs(
        val contentId : Int,
        val secondaryId: Int?,
        val contentType : ContentType,
    )
}
