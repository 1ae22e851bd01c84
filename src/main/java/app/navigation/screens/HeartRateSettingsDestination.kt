/*
 * Declares the heart rate settings destination with identical route and base route and no
 * arguments. Its content hands HeartRateSettingsScreen a navigator for this back stack entry.
 */
package app.navigation.screens

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import app.heartrate.HeartRateSettingsScreen
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.DestinationStyle

/** The training zones (heart rate settings), opened from the profile settings; no arguments. */
object HeartRateSettingsDestination : ConfidentialitySettings {
    override val baseRoute = "heart_rate_settings_screen"
    override val route = "heart_rate_settings_screen"
    /**
     * The style is a getter that returns the default style on each read.
     */
    override val style: DestinationStyle
        get() = DestinationStyle.Default
    override val arguments = emptyList<NamedNavArgument>()
    override val deepLinks = emptyList<NavDeepLink>()
    override fun argsFrom(bundle: Bundle?) = Unit

    @Composable
    override fun DestinationScope<Unit>.Content() {
        // navigator is the DestinationScope extension, which wraps navController and this entry in
        // ResumedNavigator.
        HeartRateSettingsScreen(navigator = navigator)
    }
}
