/*
 * Defines the show-all destination, whose five values ride as query parameters, and builds
 * matching routes for callers. createRoute turns each value into text with the same
 * SharedTypeProperties type that the arguments list registers, so the navigation library can parse
 * it back. argsFrom then reads the values from the bundle into NavArgs, which Content unpacks into
 * ShowAllScreen. The five key names must match across the route template, the arguments list, the
 * path built in createRoute and argsFrom.
 */
package app.navigation.screens

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NavDeepLink
import androidx.navigation.NavType
import androidx.navigation.navArgument
import app.args.SharedTypeProperties
import app.showall.filter.ShowAllScreen
import com.jalrilia.ContentType
import com.jalrilia.training.JalriliaContent
import com.jalrilia.training.JalriliaContentCategory
import com.jalrilia.training.JalriliaSport
import com.ramcosta.composedestinations.scope.DestinationScope
import navigation.compose.Route
import com.ramcosta.composedestinations.spec.DestinationStyle
import com.ramcosta.composedestinations.navargs.utils.encodeForRoute
import navigation.compose.RouteFactory
import com.ramcosta.composedestinations.navargs.primitives.DestinationsStringNavType

object ShowAllTvScreen : Destination<ShowAllTvScreen.NavArgs> {

    /**
     * Every parameter is optional, because each one has a default or is nullable in the arguments
     * list, so a route with only the base part still resolves.
     */
    override val route: String =
        "show_all_tv_screen?contentCategory={contentCategory}&sport={sport}&content={content}&contentType={contentType}&serializedFilter={serializedFilter}"

    override val style: DestinationStyle
        get() = DestinationStyle.Default

    @Composable
    override fun DestinationScope<NavArgs>.Content() {
        with(navArgs) {
            ShowAllScreen(
                navigator = navigator,
                category = contentCategory,
                sport = sport,
                content = content,
                type = contentType,
                filterParams = serializedFilter
            )
        }
    }

    override val deepLinks: List<NavDeepLink>
        get() = emptyList()

    override val arguments
        get() = listOf(
            navArgument(name = "contentCategory") {
                type = SharedTypeProperties.contentCategoryProperty
                // These defaults let a missing query parameter fall back to a value; NavArgs
                // repeats the same defaults, so change both together.
                defaultValue = JalriliaContentCategory.DEFAULT
            },
            navArgument(name = "sport") {
                type = SharedTypeProperties.sportProperty
                defaultValue = JalriliaSport.DEFAULT
            },
            navArgument(name = "content") {
                type = SharedTypeProperties.contentProperty
                defaultValue = JalriliaContent.DEFAULT
            },
            navArgument(name = "contentType") {
                type = SharedTypeProperties.contentTypeProperty
                defaultValue = ContentType.DEFAULT
            },
            navArgument(name = "serializedFilter") {
                // The filter is plain text, unlike the four typed values, and is the only argument
                // that may be null.
                type = DestinationsStringNavType
                nullable = true
                defaultValue = null
            },
        )

    override val baseRoute: String
        get() = "show_all_tv_screen"

    fun createRoute(
        contentCategory: JalriliaContentCategory,
        sport: JalriliaSport,
        content: JalriliaContent,
        contentType: ContentType,
        serializedFilter: String?
    ): Route {

        // Each value is turned into text by the same type that parses it in argsFrom, which keeps
        // the round trip symmetric.
        val category = SharedTypeProperties.contentCategoryProperty.serializeValue(contentCategory)
        val sportName = SharedTypeProperties.sportProperty.serializeValue(sport)
        val contentName = SharedTypeProperties.contentProperty.serializeValue(content)
        val type = SharedTypeProperties.contentTypeProperty.serializeValue(contentType)
        // Placeholder, null and empty values get marker encodings so they can be told apart in the route
        val filter = if ("{serializedFilter}" == serializedFilter)
            "%02def%03" + encodeForRoute(serializedFilter!!)
        else if (serializedFilter == null) {
            "%02null%03"
        } else if (serializedFilter.isEmpty()) {
            "%02%03"
        } else {
            // Any other non-empty filter is passed through encodeForRoute so that it can sit
            // inside the query string.
            encodeForRoute(serializedFilter)
        }

        // Keep the names and order in step with baseRoute. A renamed key here is silently
        // dropped, and its default is used instead.
        val path: String = buildString {
            // Example: a category, sport, content and type that serialize to A, B, C and D, with a
            // null filter, give
            // show_all_tv_screen?contentCategory=A&sport=B&content=C&contentType=D&serializedFilter=
            // followed by the null marker.
            append("show_all_tv_screen")
            append("?")
            append("contentCategory=$category")
            append("&")
            append("sport=$sportName")
            append("&")
            append("content=$contentName")
            append("&")
            append("contentType=$type")
            append("&")
            append("serializedFilter=$filter")
        }
        return RouteFactory.create(path)
    }

    /**
     * Always opens the FAVORITES category rather than the category default, with no filter; only
     * the sport, content and content type can be chosen by the caller.
     */
    fun createDefaultRoute(
        sportName: JalriliaSport = JalriliaSport.DEFAULT,
        contentName: JalriliaContent = JalriliaContent.DEFAULT,
        contentTypeValue: ContentType = ContentType.DEFAULT
    ): Route = createRoute(
        contentCategory = JalriliaContentCategory.FAVORITES,
        sport = sportName,
        content = contentName,
        contentType = contentTypeValue,
        serializedFilter = null
    )

    /**
     * When the bundle itself is null, every let yields null, so the first required value,
     * contentCategory, throws. serializedFilter is the only value that may end up null without an
     * error.
     */
    override fun argsFrom(arguments: Bundle?) =
        NavArgs(
            contentCategory = arguments?.let { SharedTypeProperties.contentCategoryProperty[it, "contentCategory"] }
                ?: throw RuntimeException("'contentCategory' argument is not mandatory and not nullable but was not present!"),
            sport = arguments?.let { SharedTypeProperties.sportProperty[it, "sport"] }
                ?: throw RuntimeException("'sport' argument is not mandatory and not nullable but was not present!"),
            content = arguments?.let { SharedTypeProperties.contentProperty[it, "content"] }
                ?: throw RuntimeException("'content' argument is not mandatory and not nullable but was not present!"),
            contentType = arguments?.let { SharedTypeProperties.contentTypeProperty[it, "contentType"] }
                ?: throw RuntimeException("'contentType' argument is not mandatory and not nullable but was not present!"),
            serializedFilter = arguments?.let { NavType.StringType[it, "serializedFilter"] }
        )

    data class NavArgs(
        val contentCategory: JalriliaContentCategory = JalriliaContentCategory.DEFAULT,
        val sport: JalriliaSport = JalriliaSport.DEFAULT,
        val content: JalriliaContent = JalriliaContent.DEFAULT,
        val contentType: ContentType = ContentType.DEFAULT,
        val serializedFilter: String? = null
    )
}
