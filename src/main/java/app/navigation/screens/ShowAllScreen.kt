/*
 * Defines the navigation destination for a "show all" content list. It declares a route template
 * with seven query parameters, several deep-link patterns and the argument types and defaults,
 * then renders the screen composable with the decoded arguments. createRoute turns typed values
 * into a concrete route string, argsFrom reads those values back from a Bundle into ShowAllArgs,
 * and Content hands part of them to the screen. Every stage looks arguments up by name, so the
 * names in route, arguments, argsFrom and createRoute must stay identical.
 */
package app.navigation.screens

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import androidx.navigation.NavType
import androidx.navigation.navArgument
import androidx.navigation.navDeepLink
import app.args.SharedTypeProperties
import app.showall.filter.ShowAllScreen as ShowAllContent
import com.jalrilia.ContentType
import com.jalrilia.training.JalriliaContent
import com.jalrilia.training.JalriliaContentCategory
import com.jalrilia.training.JalriliaSport
import com.ramcosta.composedestinations.navargs.utils.encodeForRoute
import com.ramcosta.composedestinations.scope.DestinationScope
import navigation.compose.Route
import com.ramcosta.composedestinations.spec.DestinationStyle
import navigation.compose.RouteFactory
import com.ramcosta.composedestinations.navargs.primitives.DestinationsBooleanNavType
import com.ramcosta.composedestinations.navargs.primitives.DestinationsIntNavType
import com.ramcosta.composedestinations.navargs.primitives.DestinationsStringNavType

object ShowAllScreen : Destination<ShowAllScreen.ShowAllArgs> {
    override val baseRoute: String get() = "show_all_screen"
    /**
     * All seven parameters are query parameters, so a route that leaves some out falls back to the
     * defaults declared in arguments.
     */
    override val route = "$baseRoute?contentCategory={contentCategory}&sport={sport}&content={content}&contentType={contentType}&serializedFilter={serializedFilter}&userId={userId}&isFreeVideo={isFreeVideo}"

    override val style: DestinationStyle get() = DestinationStyle.Default
    /**
     * Each pattern fills sport and either contentType or content; every argument a link does not
     * carry keeps its default from arguments.
     */
    override val deepLinks: List<NavDeepLink>
        get() = listOf(
            navDeepLink { uriPattern = "https://videos.example/{contentType}?sport_type={sport}" },
            navDeepLink { uriPattern = "com.example.training://all?type={contentType}&sport={sport}" },
            navDeepLink { uriPattern = "com.example.training://all?type={content}&sport={sport}" },
            navDeepLink { uriPattern = "com.example.routes://all?type={contentType}&sport={sport}" },
            navDeepLink { uriPattern = "com.example.routes://all?type={content}&sport={sport}" },
        )

    @Composable
    override fun DestinationScope<ShowAllArgs>.Content() {
        // navArgs is read once so every parameter comes from the same args object; userId and
        // isFreeVideo are not passed to the screen.
        val args = navArgs
        ShowAllContent(
            navigator = navigator,
            category = args.category,
            sport = args.sport,
            content = args.content,
            type = args.contentType,
            filterParams = args.serializedFilter,
        )
    }

    /**
     * These declarations tell the navigation library how to parse each placeholder; the four
     * category, sport, content and type arguments use the custom types from SharedTypeProperties
     * and default to DEFAULT values.
     */
    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("contentCategory") {
                type = SharedTypeProperties.contentCategoryProperty
                defaultValue = JalriliaContentCategory.DEFAULT
            },
            navArgument("sport") {
                type = SharedTypeProperties.sportProperty
                defaultValue = JalriliaSport.DEFAULT
            },
            navArgument("content") {
                type = SharedTypeProperties.contentProperty
                defaultValue = JalriliaContent.DEFAULT
            },
            navArgument("contentType") {
                type = SharedTypeProperties.contentTypeProperty
                defaultValue = ContentType.DEFAULT
            },
            navArgument("serializedFilter") {
                // serializedFilter and userId are the only nullable arguments, and their null
                // default matches the null marker that createRoute writes.
                type = DestinationsStringNavType
                nullable = true
                defaultValue = null
            },
            navArgument("userId") {
                type = DestinationsIntNavType
                nullable = true
                defaultValue = null
            },
            navArgument("isFreeVideo") {
                // isFreeVideo is not nullable, so a route without it resolves to false.
                type = DestinationsBooleanNavType
                defaultValue = false
            },
        )

    /**
     * When the bundle is null or a value is missing, every non-nullable field throws
     * RuntimeException, while serializedFilter and userId just become null. userId is read with a
     * safe cast, so a value stored under another type also gives null instead of an error.
     */
    override fun argsFrom(bundle: Bundle?) = ShowAllArgs(
        category = bundle?.let { SharedTypeProperties.contentCategoryProperty.get(it, "contentCategory") }
            ?: throw RuntimeException("'contentCategory' argument is not mandatory and not nullable but was not present!"),
        sport = bundle?.let { SharedTypeProperties.sportProperty.get(it, "sport") }
            ?: throw RuntimeException("'sport' argument is not mandatory and not nullable but was not present!"),
        content = bundle?.let { SharedTypeProperties.contentProperty.get(it, "content") }
            ?: throw RuntimeException("'content' argument is not mandatory and not nullable but was not present!"),
        contentType = bundle?.let { SharedTypeProperties.contentTypeProperty.get(it, "contentType") }
            ?: throw RuntimeException("'contentType' argument is not mandatory and not nullable but was not present!"),
        serializedFilter = bundle?.let { NavType.StringType[it, "serializedFilter"] },
        userId = bundle?.get("userId") as? Int,
        isFreeVideo = bundle?.get("isFreeVideo") as? Boolean
            ?: throw RuntimeException("'isFreeVideo' argument is not mandatory and not nullable but was not present!"),
    )

    fun createRoute(
        category: JalriliaContentCategory,
        sport: JalriliaSport = JalriliaSport.DEFAULT,
        content: JalriliaContent = JalriliaContent.DEFAULT,
        type: ContentType = ContentType.DEFAULT,
        serializedFilter: String? = null,
        userId: Int? = null,
        isFreeVideo: Boolean = false,
    ): Route {
        // Values are serialized through the same SharedTypeProperties objects that parse them in
        // arguments, so encoding and decoding use matching rules.
        val categoryEnc = SharedTypeProperties.contentCategoryProperty.serializeValue(category)
        val sportEnc = SharedTypeProperties.sportProperty.serializeValue(sport)
        val contentEnc = SharedTypeProperties.contentProperty.serializeValue(content)
        val typeEnc = SharedTypeProperties.contentTypeProperty.serializeValue(type)
        // Null, empty and placeholder values are written as marker strings in the route
        val serializedFilterEnc = when {
            // For example, null writes the null marker, "" writes the empty marker and "a b" is
            // passed through encodeForRoute, so each of these cases can be told apart in the
            // route.
            serializedFilter == null -> "%02null%03"
            // The literal placeholder token is checked before the empty case, so a caller who
            // passes "{serializedFilter}" gets the def-prefixed marker and the token is not
            // encoded as an ordinary value.
            serializedFilter == "{serializedFilter}" -> "%02def%03" + encodeForRoute(serializedFilter)
            serializedFilter.isEmpty() -> "%02%03"
            else -> encodeForRoute(serializedFilter)
        }
        // A null userId writes the same null marker as serializedFilter; otherwise the decimal
        // text is used, e.g. 42 becomes "42".
        val userIdEnc = userId?.toString() ?: "%02null%03"
        // toString yields "true" or "false", the text the boolean nav type parses back.
        val isFreeVideoEnc = isFreeVideo.toString()
        return RouteFactory.create(buildString {
            // The parameter names and order must stay in step with `route`, and the leading text
            // must equal baseRoute.
            append("show_all_screen?contentCategory=$categoryEnc&sport=$sportEnc&content=$contentEnc&contentType=$typeEnc&serializedFilter=$serializedFilterEnc&userId=$userIdEnc&isFreeVideo=$isFreeVideoEnc")
        })
    }


    /**
     * A plain class with hand-written equals, hashCode and toString, which together give value
     * semantics over all seven fields.
     */
    class ShowAllArgs(
        val category: JalriliaContentCategory = JalriliaContentCategory.DEFAULT,
        val sport: JalriliaSport = JalriliaSport.DEFAULT,
        val content: JalriliaContent = JalriliaContent.DEFAULT,
        val contentType: ContentType = ContentType.DEFAULT,
        val serializedFilter: String? = null,
        val userId: Int? = null,
        val isFreeVideo: Boolean = false,
    ) {
        /**
         * Fields are compared in declaration order, and the first one that differs returns false.
         */
        override fun equals(other: Any?): Boolean = when {
            this === other -> true
            other !is ShowAllArgs -> false
            category != other.category -> false
            sport != other.sport -> false
            content != other.content -> false
            contentType != other.contentType -> false
            serializedFilter != other.serializedFilter -> false
            userId != other.userId -> false
            else -> isFreeVideo == other.isFreeVideo
        }

        /**
         * Combines the same seven fields that equals compares using the 31-multiplier scheme, so
         * equal instances hash equally; the nullable fields use Kotlin's null-safe hashCode, which
         * gives 0 for null.
         */
        override fun hashCode(): Int {
            var result = category.hashCode()
            result = 31 * result + sport.hashCode()
            result = 31 * result + content.hashCode()
            result = 31 * result + contentType.hashCode()
            result = 31 * result + serializedFilter.hashCode()
            result = 31 * result + userId.hashCode()
            result = 31 * result + isFreeVideo.hashCode()
            return result
        }

        /**
         * The label reads NavArgs and prints category under the name contentCategory, matching the
         * route parameter instead of the property name.
         */
        override fun toString(): String = "NavArgs(contentCategory=$category, sport=$sport, content=$content, contentType=$contentType, serializedFilter=$serializedFilter, userId=$userId, isFreeVideo=$isFreeVideo)"
    }
}
