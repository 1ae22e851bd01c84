package app.navigation.screens

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import app.settings.tv.SettingsTvScreen
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.DestinationStyle

/**
 * Takes no arguments, so the argument type is Unit and the bundle is ignored. With no query part,
 * route and baseRoute are the same string.
 */
object SettingsTvScreen : ConfidentialitySettings {
    override val route: String
        get() {
            return "settings_tv_screen"
        }

    override val style: DestinationStyle get() {
        return DestinationStyle.Default
    }

    @Composable
    override fun DestinationScope<Unit>.Content() {
        SettingsTvScreen(navigator = navigator)
    }

    override val deepLinks: List<NavDeepLink>
        get() {
            return listOf()
        }

    override fun argsFrom(arguments: Bundle?) = Unit

    override val arguments: List<NamedNavArgument>
        get() {
            return listOf()
        }

    override val baseRoute: String
        get() {
            return "settings_tv_screen"
        }
}
