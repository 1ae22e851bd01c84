/*
 * Defines the browse destination, which takes a content kind and a sport that both have defaults.
 * It can be reached through its own route or through three deep link patterns. generateRoute
 * serializes the defaults with the same shared type properties that the arguments list registers,
 * so the values can be parsed back. argsFrom then builds NavArgs from the bundle, and Content
 * passes the values on to the browse composable.
 */
package app.navigation.screens

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NavDeepLink
import app.args.SharedTypeProperties
import app.browse.ui.browseScreen
import com.jalrilia.training.JalriliaContent
import com.jalrilia.training.JalriliaSport
import com.ramcosta.composedestinations.scope.DestinationScope
import androidx.navigation.navArgument
import androidx.navigation.NamedNavArgument
import androidx.navigation.navDeepLink
import navigation.compose.Route
import navigation.compose.RouteFactory
import com.ramcosta.composedestinations.spec.DestinationStyle

object BrowseScreen : Destination<BrowseScreen.NavArgs> {
    override val baseRoute: String
        get() = "browse_screen"

    /**
     * Both values are query parameters, so the route also matches when they are absent, and the
     * registered defaults are used instead.
     */
    override val route: String = "browse_screen?content={content}&sport={sport}"

    override val style: DestinationStyle
        get() = DestinationStyle.Default

    override val deepLinks: List<NavDeepLink>
        get() = listOf(
            navDeepLink(ExploreDeepLink),
            navDeepLink(BrowseDeepLink),
            navDeepLink(RoutesDeepLink)
        )

    /**
     * It takes no parameters, so it always yields the route for JalriliaContent.DEFAULT and
     * JalriliaSport.DEFAULT.
     */
    fun generateRoute(): Route {
        val content = JalriliaContent.DEFAULT
        val sport = JalriliaSport.DEFAULT
        // These use the same properties that ContentNavArgument and SportNavArgument set as
        // argument types, which keeps the written text readable by those types.
        val contentId = SharedTypeProperties.contentProperty.serializeValue(content)
        val sportId = SharedTypeProperties.sportProperty.serializeValue(sport)
        return RouteFactory.create("browse_screen?content=$contentId&sport=$sportId")
    }

    @Composable
    override fun DestinationScope<NavArgs>.Content() {
        browseScreen(
            navigator = navigator,
            content = navArgs.content,
            sport = navArgs.sport
        )
    }

    /**
     * Both arguments have registered defaults, so these exceptions are reached only when the
     * bundle lacks a key or safeGet returns null for it.
     */
    override fun argsFrom(bundle: Bundle?): NavArgs {
        val content = SharedTypeProperties.contentProperty.safeGet(bundle, "content")
            ?: throw RuntimeException("'content' argument is not mandatory and not nullable but was not present!")
        val sport = SharedTypeProperties.sportProperty.safeGet(bundle, "sport")
            ?: throw RuntimeException("'sport' argument is not mandatory and not nullable but was not present!")
        return NavArgs(content, sport)
    }

    override val arguments: List<NamedNavArgument>
        get() = listOf(
            navArgument("content", ContentNavArgument),
            navArgument("sport", SportNavArgument)
        )

    /**
     * These defaults are the same values that ContentNavArgument and SportNavArgument register.
     */
    data class NavArgs(
        val content: JalriliaContent = JalriliaContent.DEFAULT,
        val sport: JalriliaSport = JalriliaSport.DEFAULT
    )
}
