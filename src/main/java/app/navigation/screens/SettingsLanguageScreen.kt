/*
 * Defines the language settings destination, which takes no arguments. Its route is the same as
 * its base route, argsFrom ignores the bundle and returns Unit, and Content only shows the
 * language settings composable with the navigator.
 */
package app.navigation.screens

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NavDeepLink
import app.settings.language.languageSettingsScreen
import com.ramcosta.composedestinations.scope.DestinationScope
import androidx.navigation.NamedNavArgument
import com.ramcosta.composedestinations.spec.DestinationStyle

object SettingsLanguageScreen : ConfidentialitySettings {
    override val baseRoute: String
        get() = "settings_language_screen"

    override val route: String
        get() = "settings_language_screen"

    override val style: DestinationStyle
        get() = DestinationStyle.Default

    override val deepLinks: List<NavDeepLink>
        get() = emptyList()

    @Composable
    override fun DestinationScope<Unit>.Content() {
        languageSettingsScreen(navigator = navigator)
    }

    /**
     * Nothing is read from the bundle, so any bundle, including null, yields Unit.
     */
    override fun argsFrom(bundle: Bundle?) = Unit

    override val arguments: List<NamedNavArgument>
        get() = emptyList()
}
