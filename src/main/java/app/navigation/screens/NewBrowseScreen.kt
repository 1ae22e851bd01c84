package app.navigation.screens

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import app.browse.ui.browseScreen
import com.jalrilia.training.JalriliaContent
import com.jalrilia.training.JalriliaSport
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.DestinationStyle
import navigation.compose.Route
import navigation.compose.RouteFactory

/**
 * The new browse interface on TV (admins with "showNewInterface" set): the browse screen of the
 * bottom graph, with the default content and sport. No arguments.
 */
object NewBrowseScreen : ConfidentialitySettings {
    override val baseRoute = "new_browse_screen"
    override val route = "new_browse_screen"
    override val style: DestinationStyle
        get() = DestinationStyle.Default
    override val arguments = emptyList<NamedNavArgument>()
    override val deepLinks = emptyList<NavDeepLink>()
    override fun argsFrom(bundle: Bundle?) = Unit

    fun buildRoute(): Route = RouteFactory.create(route)

    @Composable
    override fun DestinationScope<Unit>.Content() {
        browseScreen(navigator = navigator, content = JalriliaContent.DEFAULT, sport = JalriliaSport.DEFAULT)
    }
}
