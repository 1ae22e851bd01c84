package app.navigation.screens

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NavDeepLink
import app.settings.language.languageSettingsScreen
import nav.destination.ComposableNavScope
import navcore.NavArgument
import navigation.compose.TransitionSpec

/**
 * This destination takes no arguments. The route has no placeholders and so equals the name, and
 * argsFrom ignores any bundle, null included.
 */
object SettingsLanguageScreen : ArgumentlessScreen {
    override val name: String
        get() = "settings_language_screen"

    override val route: String
        get() = "settings_language_screen"

    override val transition: TransitionSpec
        get() = TransitionSpec.Default

    override val deepLinks: List<NavDeepLink>
        get() = emptyList()

    @Composable
    override fun ComposableNavScope<Unit>.renderContent() {
        languageSettingsScreen(navigator = navigator)
    }

    override fun argsFrom(bundle: Bundle?) = Unit

    override val namedArgs: List<NavArgument>
        get() = emptyList()
}
