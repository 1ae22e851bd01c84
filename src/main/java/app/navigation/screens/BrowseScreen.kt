package app.navigation.screens

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NavDeepLink
import app.args.SharedTypeProperties
import app.browse.ui.browseScreen
import com.jalrilia.training.JalriliaContent
import com.jalrilia.training.JalriliaSport
import nav.destination.ComposableNavScope
import navargs.navArgument
import navcore.NavArgument
import navcore.navDeepLink
import navigation.compose.Route
import navigation.compose.RouteFactory
import navigation.compose.TransitionSpec

object BrowseScreen : ComposeScreen<BrowseScreen.NavArgs> {
    override val name: String
        get() = "browse_screen"

    /**
     * Both arguments are query parameters, so the bare "browse_screen" also matches and picks up
     * the defaults.
     */
    override val route: String = "browse_screen?content={content}&sport={sport}"

    override val transition: TransitionSpec
        get() = TransitionSpec.Default

    /**
     * External links name the content parameter "type"; each pattern maps it onto the {content}
     * argument.
     */
    override val deepLinks: List<NavDeepLink>
        get() = listOf(
            navDeepLink(ExploreDeepLink),
            navDeepLink(BrowseDeepLink),
            navDeepLink(RoutesDeepLink)
        )

    /**
     * Always emits the default content and sport explicitly, which yields the same arguments as
     * navigating without them.
     */
    fun generateRoute(): Route {
        val content = JalriliaContent.DEFAULT
        val sport = JalriliaSport.DEFAULT
        val contentId = SharedTypeProperties.contentProperty.generate(content)
        val sportId = SharedTypeProperties.sportProperty.generate(sport)
        return RouteFactory.create("browse_screen?content=$contentId&sport=$sportId")
    }

    @Composable
    override fun ComposableNavScope<NavArgs>.renderContent() {
        browseScreen(
            navigator = navigator,
            content = arguments.content,
            sport = arguments.sport
        )
    }

    /**
     * Throws only if no value arrives despite the defaults declared in ContentNavArgument and
     * SportNavArgument.
     */
    override fun argsFrom(bundle: Bundle?): NavArgs {
        val content = SharedTypeProperties.contentProperty.safeGet(bundle, "content")
            ?: throw RuntimeException("'content' argument is not mandatory and not nullable but was not present!")
        val sport = SharedTypeProperties.sportProperty.safeGet(bundle, "sport")
            ?: throw RuntimeException("'sport' argument is not mandatory and not nullable but was not present!")
        return NavArgs(content, sport)
    }

    override val namedArgs: List<NavArgument>
        get() = listOf(
            navArgument("content", ContentNavArgument),
            navArgument("sport", SportNavArgument)
        )

    /**
     * These defaults mirror the navArgument defaults, so both paths give the same result.
     */
    data class NavArgs(
        val content: JalriliaContent = JalriliaContent.DEFAULT,
        val sport: JalriliaSport = JalriliaSport.DEFAULT
    )
}
