/*
 * Declares the destination with no arguments for the admin settings screen, with default style and
 * no deep links.
 */
package app.navigation.screens

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NavDeepLink
import com.ramcosta.composedestinations.scope.DestinationScope
import androidx.navigation.NamedNavArgument
import com.ramcosta.composedestinations.spec.DestinationStyle
import admin.AdminSettingsScreen

/**
 * [AdminSettingsScreen] route declaration.
 */
object AdminSettingsScreen : ConfidentialitySettings {

    /**
     * The same literal is repeated in route, and with no arguments the two are expected to match,
     * so edit both together.
     */
    override val baseRoute: String
        get() = "admin_settings_screen"

    override val route: String
        get() = "admin_settings_screen"

    override val style: DestinationStyle
        get() = DestinationStyle.Default

    override fun argsFrom(bundle: Bundle?) {

    }

    @Composable
    override fun DestinationScope<Unit>.Content() {
        // The name resolves to the imported composable, not to this object, and only the navigator
        // is passed.
        AdminSettingsScreen(navigator)
    }

    override val deepLinks: List<NavDeepLink>
        get() = emptyList()

    override val arguments: List<NamedNavArgument>
        get() = emptyList()
}
