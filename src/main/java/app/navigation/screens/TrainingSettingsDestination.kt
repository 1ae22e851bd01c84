/*
 * Declares an argument-free, default-styled destination for the training settings screen. Its
 * route equals its base route, argsFrom ignores the bundle and returns Unit, and Content passes
 * only the navigator to TrainingSettingsScreen.
 */
package app.navigation.screens

import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.DestinationStyle
import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import app.settings.training.TrainingSettingsScreen

object TrainingSettingsDestination : ConfidentialitySettings {
    override val baseRoute = "training_settings_screen"
    override val route = "training_settings_screen"
    override val style: DestinationStyle
        get() = DestinationStyle.Default
    override val arguments = emptyList<NamedNavArgument>()
    override val deepLinks = emptyList<NavDeepLink>()
    /**
     * Because arguments is empty there is nothing to read, whatever the bundle holds and even when
     * it is null.
     */
    override fun argsFrom(bundle: Bundle?) = Unit

    @Composable
    override fun DestinationScope<Unit>.Content() {
        TrainingSettingsScreen(
            navigator = navigator,
        )
    }
}
