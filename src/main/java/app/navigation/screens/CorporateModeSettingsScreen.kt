/*
 * Wires a settings destination that takes no arguments to showCorporateModeSettings, passing only
 * the navigator; route and baseRoute are the same fixed string because nothing is appended to it.
 */
package app.navigation.screens

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import app.corporate.settings.showCorporateModeSettings
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.DestinationStyle

internal object CorporateModeSettingsScreen : ConfidentialitySettings {

    override val baseRoute: String
        get() = "corporate_mode_settings_screen"

    override val style: DestinationStyle
        get() = DestinationStyle.Default

    @Composable
    override fun DestinationScope<Unit>.Content() {
        // Nothing is drawn here. The call runs each time this content composes.
        showCorporateModeSettings(navigator)
    }

    override val deepLinks: List<NavDeepLink>
        get() = emptyList()

    /**
     * There are no arguments to read, so the bundle is ignored and Unit, the argument type of
     * DestinationScope<Unit>, is returned.
     */
    override fun argsFrom(arguments: Bundle?) = Unit

    override val arguments: List<NamedNavArgument>
        get() = emptyList()

    override val route: String
        get() = "corporate_mode_settings_screen"
}
