/*
 * Declares the search destination, which takes a term, a content type and a sport, each with a
 * non-null default. The route, arguments and deep links share these placeholder names. argsFrom
 * rebuilds SearchArgs from the Bundle, and Content forwards the values to the search page, which
 * is imported as SearchPage so it does not clash with this object's name.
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
import com.ramcosta.composedestinations.navargs.primitives.DestinationsStringNavType
import com.jalrilia.training.JalriliaContent
import com.jalrilia.training.JalriliaSport
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.DestinationStyle
import app.search.SearchScreen as SearchPage

object SearchScreen : Destination<SearchScreen.SearchArgs> {
    override val baseRoute = "search"

    /**
     * The query placeholders let any argument be omitted from a route string, in which case its
     * declared default applies.
     */
    override val route = baseRoute + "?term={term}&content={content}&sport={sport}"

    override val style = DestinationStyle.Default

    @Composable
    override fun DestinationScope<SearchArgs>.Content() {
        val args = navArgs
        // The term is passed in as the page's searchKey.
        SearchPage(
            navigator,
            searchKey = args.term ?: "",
            content = args.content,
            sport = args.sport,
        )
    }

    /**
     * None of the arguments is nullable. An omitted term becomes the empty string, and content and
     * sport become their DEFAULT values.
     */
    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("term") {
                type = DestinationsStringNavType
                defaultValue = ""
            },
            navArgument("content") {
                type = SharedTypeProperties.contentProperty
                defaultValue = JalriliaContent.DEFAULT
            },
            navArgument("sport") {
                type = SharedTypeProperties.sportProperty
                defaultValue = JalriliaSport.DEFAULT
            },
        )

    /**
     * In every pattern the query key type feeds the content argument, so a link's type value ends
     * up in SearchArgs.content. The first pattern puts all three values after the search path
     * segment, not in a query string.
     */
    override val deepLinks: List<NavDeepLink>
        get() = listOf(
            navDeepLink { uriPattern = "https://www.fitvideo.example/search/type={content}&sport={sport}&term={term}" },
            navDeepLink { uriPattern = "com.fitvideo.training://search?type={content}&sport={sport}&term={term}" },
            navDeepLink { uriPattern = "com.partnerapp.routes://search?type={content}&sport={sport}&term={term}" },
        )

    /**
     * Unlike the other destinations, this one does not fall back to the data class defaults: a
     * null Bundle or any missing value throws RuntimeException.
     */
    override fun argsFrom(bundle: Bundle?): SearchArgs {
        return SearchArgs(
            term = bundle?.let { NavType.StringType[it, "term"] } ?: throw RuntimeException("'term' argument is not mandatory and not nullable but was not present!"),
            content = bundle?.let { SharedTypeProperties.contentProperty.get(it, "content") } ?: throw RuntimeException("'content' argument is not mandatory and not nullable but was not present!"),
            sport = bundle?.let { SharedTypeProperties.sportProperty.get(it, "sport") } ?: throw RuntimeException("'sport' argument is not mandatory and not nullable but was not present!"),
        )
    }

    /**
     * These defaults mirror those declared in arguments.
     */
    data class SearchArgs(
        val term: String = "",
        val content: JalriliaContent = JalriliaContent.DEFAULT,
        val sport: JalriliaSport = JalriliaSport.DEFAULT,
    ) {
        override fun toString() = "NavArgs(term=$term, content=$content, sport=$sport)"
    }
}
