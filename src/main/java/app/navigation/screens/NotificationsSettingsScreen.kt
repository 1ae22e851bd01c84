/*
 * Registers the notifications settings screen as a navigation destination with a fixed route, no
 * arguments and no deep links. Its Content renders SettingsScreen with the scope's navigator.
 * argsFrom ignores the bundle because the destination's argument type is Unit.
 */
package app.navigation.screens

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import com.ramcosta.composedestinations.spec.DestinationStyle
import com.ramcosta.composedestinations.scope.DestinationScope
import app.notifications.settings.SettingsScreen

object NotificationsSettingsScreen : ConfidentialitySettings {

    override val route: String = "notifications_settings_screen"

    override val baseRoute: String = "notifications_settings_screen"

    override val style: DestinationStyle = DestinationStyle.Default

    @Composable
    override fun DestinationScope<Unit>.Content() {
        SettingsScreen(navigator = navigator)
    }

    override val deepLinks: List<NavDeepLink> = emptyList()

    override fun argsFrom(bundle: Bundle?) = Unit

    override val arguments: List<NamedNavArgument> = emptyList()
}
