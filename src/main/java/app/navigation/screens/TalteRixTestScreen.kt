/*
 * Defines a destination without arguments whose route and base route are the same fixed string.
 * Its Content only calls ImageScreen.Show and does not pass on the navigator.
 */
package app.navigation.screens

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NavDeepLink
import app.ui4.ImageScreen
import com.ramcosta.composedestinations.scope.DestinationScope
import androidx.navigation.NamedNavArgument
import com.ramcosta.composedestinations.spec.DestinationStyle

object TalteRixTestScreen : ConfidentialitySettings {
    override val baseRoute: String
        get() = "bit_gym_test_screen"

    override val route: String
        get() = "bit_gym_test_screen"

    override val style: DestinationStyle
        get() = DestinationStyle.Default

    override val deepLinks: List<NavDeepLink>
        get() = emptyList()

    @Composable
    override fun DestinationScope<Unit>.Content() {
        ImageScreen.Show()
    }

    /**
     * Returns Unit whatever the bundle holds, because this destination declares no arguments.
     */
    override fun argsFrom(bundle: Bundle?) = Unit

    override val arguments: List<NamedNavArgument>
        get() = emptyList()
}
