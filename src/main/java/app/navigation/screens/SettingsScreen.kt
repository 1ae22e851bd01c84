/*
 * Declares the settings navigation destination, which takes no arguments. It renders the settings
 * screen with the scope's navigator, and outside links can also open it through three deep-link
 * URI patterns.
 */
package app.navigation.screens

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import androidx.navigation.navDeepLink
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.DestinationStyle
import app.settings3.SettingsScreen

internal object SettingsScreen : ConfidentialitySettings {
    override val baseRoute: String = "settings_screen"

    override val route: String = "settings_screen"

    override val style: DestinationStyle = DestinationStyle.Default

    @Composable
    override fun DestinationScope<Unit>.Content() {
        SettingsScreen(navigator)
    }

    /**
     * An incoming URI that matches one of these patterns opens this destination. One pattern uses
     * https and two use app-specific schemes, and none has placeholders, so nothing is taken from
     * the URI.
     */
    override val deepLinks: List<NavDeepLink> = listOf(
        navDeepLink { uriPattern = "https://dashboard.app.example/fr/account" },
        navDeepLink { uriPattern = "com.example.training://settings" },
        navDeepLink { uriPattern = "com.example.routes://settings" },
    )

    override val arguments: List<NamedNavArgument> = emptyList()

    /**
     * The bundle is never read, so a null bundle is fine.
     */
    override fun argsFrom(bundle: Bundle?): Unit = Unit
}
