/*
 * Registers the notifications screen, which takes no arguments and shows `NotificationsScreen`
 * with the current navigator. Like the content screen, it can be opened by three deep link URI
 * patterns: one web address and two custom schemes. `argsFrom` ignores the bundle, and `route`
 * equals `baseRoute`.
 */
package app.navigation.screens

import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.DestinationStyle
import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import androidx.navigation.navDeepLink
import app.notification.ui.NotificationsScreen

object NotificationScreenDestination : ConfidentialitySettings {

    override val route: String = "notification_screen"

    override val style: DestinationStyle = DestinationStyle.Default

    @Composable
    override fun DestinationScope<Unit>.Content() {
        val navigator = navigator
        NotificationsScreen(navigator = navigator)
    }

    /**
     * These patterns differ from the content screen's only in the last path segment, so each URI
     * opens one screen.
     */
    override val deepLinks: List<NavDeepLink>
        get() = listOf(
            navDeepLink { uriPattern = "https://www.fitnessapp.example/notifications" },
            navDeepLink { uriPattern = "com.fitnessapp.training://notifications" },
            navDeepLink { uriPattern = "com.partnerbrand.routes://notifications" }
        )

    /**
     * The result is always `Unit`, whatever the bundle holds, even null.
     */
    override fun argsFrom(bundle: Bundle?) = Unit

    override val arguments: List<NamedNavArgument>
        get() = emptyList()

    override val baseRoute: String = "notification_screen"
}
