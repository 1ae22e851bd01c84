/*
 * Declares an argument-free destination that shows RemoteDeviceSelectionScreen with the navigator.
 * Its args type is Unit, so argsFrom ignores the Bundle, and it has no deep links.
 */
package app.navigation.screens

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import app.projection.ui.RemoteDeviceSelectionScreen
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.DestinationStyle

object RemoteDisplayScreen : ConfidentialitySettings {
    override val baseRoute = "remote_display_screen"

    override val style = DestinationStyle.Default

    @Composable
    override fun DestinationScope<Unit>.Content() {
        RemoteDeviceSelectionScreen(navigator)
    }

    override val deepLinks: List<NavDeepLink> = emptyList()

    override fun argsFrom(bundle: Bundle?) = Unit

    override val arguments: List<NamedNavArgument> = emptyList()

    /**
     * Identical to baseRoute, since there are no placeholders to append.
     */
    override val route = "remote_display_screen"
}
