package app.navigation.screens

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import androidx.navigation.navDeepLink
import app.notification.ui.NotificationsScreen

object NotificationScreenDestination : SimpleDestination {

    override fun getRoute(): String = "notification_screen"

    override fun getStyle(): fg.c_2 = fg.c_2.c_3.a

    @Composable
    override fun renderContent(scope: eg.b_2<Unit>) {
        val navigator = scope.d()
        NotificationsScreen(navigator = navigator)
    }

    /**
     * The web address and both app schemes open the same screen. No pattern carries arguments,
     * which matches the empty namedArgs and the Unit result of argsFrom.
     */
    override val deepLinks: List<NavDeepLink>
        get() = listOf(
            navDeepLink { uriPattern = "https://www.fitnessapp.example/notifications" },
            navDeepLink { uriPattern = "com.fitnessapp.training://notifications" },
            navDeepLink { uriPattern = "com.partnerbrand.routes://notifications" }
        )

    override fun argsFrom(bundle: Bundle?) = Unit

    override val namedArgs: List<NamedNavArgument>
        get() = emptyList()

    /**
     * This is kept equal to getRoute because the route takes no placeholders. The two must change
     * together.
     */
    override fun getRouteTemplate(): String = "notification_screen"
}
