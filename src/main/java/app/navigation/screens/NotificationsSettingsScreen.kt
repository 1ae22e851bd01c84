package app.navigation.screens

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import navigation.compose.TransitionSpec
import nav.destination.ComposableNavScope
import notifications.SettingsScreen

/**
 * Destination without arguments: route and base route are the same string, since no path or query
 * segments are appended.
 */
object NotificationsSettingsScreen : NoArgsDestination {

    override fun getRoute(): String = "notifications_settings_screen"

    override fun getBaseRoute(): String = "notifications_settings_screen"

    override fun getTransitions(): TransitionSpec = TransitionSpec.EmptySpec

    @Composable
    override fun ComposableNavScope<Unit>.renderContent() {
        SettingsScreen(navController = navController)
    }

    /**
     * No deep links, so no external URI opens this screen.
     */
    override fun getDeepLinks(): List<NavDeepLink> = emptyList()

    override fun argsFrom(bundle: Bundle?) = Unit

    override fun getArguments(): List<NamedNavArgument> = emptyList()
}
