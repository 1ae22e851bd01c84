/*
 * Registers the user's own content screen, which takes no arguments and shows `UserContentScreen`
 * with the current navigator. Three URI patterns, one web address and two custom schemes, open the
 * same screen from outside the app. With no placeholders, `route` and `baseRoute` are the same
 * string.
 */
package app.navigation.screens

import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.DestinationStyle
import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import androidx.navigation.navDeepLink
import app.content.actions.UserContentScreen

object MyContentScreenDestination : ConfidentialitySettings {

    override val route: String = "my_content_screen"

    override val style: DestinationStyle = DestinationStyle.Default

    @Composable
    override fun DestinationScope<Unit>.Content() {
        val navigator = navigator
        UserContentScreen(navigator = navigator)
    }

    /**
     * Each pattern is an exact path with no placeholders, so only those exact URIs match and no
     * data flows from the link into the screen.
     */
    override val deepLinks: List<NavDeepLink>
        get() = listOf(
            navDeepLink { uriPattern = "https://www.fitnessapp.example/library" },
            navDeepLink { uriPattern = "com.fitnessapp.training://library" },
            navDeepLink { uriPattern = "com.partnerbrand.routes://library" }
        )

    /**
     * There are no arguments, so the bundle is ignored and `Unit` is returned.
     */
    override fun argsFrom(bundle: Bundle?) = Unit

    override val arguments: List<NamedNavArgument>
        get() = emptyList()

    override val baseRoute: String = "my_content_screen"
}
