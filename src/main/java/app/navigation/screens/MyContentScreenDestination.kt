package app.navigation.screens

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import androidx.navigation.navDeepLink
import app.content.actions.UserContentScreen

object MyContentScreenDestination : SimpleDestination {

    override fun getRoute(): String = "my_content_screen"

    override fun getStyle(): fg.c_2 = fg.c_2.c_3.a

    @Composable
    override fun renderContent(scope: eg.b_2<Unit>) {
        val navigator = scope.d()
        UserContentScreen(navigator = navigator)
    }

    /**
     * The web address and both custom schemes open this screen. No pattern carries arguments,
     * which matches the empty namedArgs and argsFrom ignoring the bundle.
     */
    override val deepLinks: List<NavDeepLink>
        get() = listOf(
            navDeepLink { uriPattern = "https://www.fitnessapp.example/library" },
            navDeepLink { uriPattern = "com.fitnessapp.training://library" },
            navDeepLink { uriPattern = "com.partnerbrand.routes://library" }
        )

    override fun argsFrom(bundle: Bundle?) = Unit

    override val namedArgs: List<NamedNavArgument>
        get() = emptyList()

    /**
     * This is the same string as getRoute because the route has no placeholders. Change both
     * together.
     */
    override fun getRouteTemplate(): String = "my_content_screen"
}
