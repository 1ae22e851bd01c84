package app.navigation.screens

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import app.settings.training.TrainingSettingsScreen

/**
 * Argument-free screen: the route is the plain name, the bundle is ignored and no deep link opens
 * it.
 */
object TrainingSettingsDestination : UnitListener {
    override val name = "training_settings_screen"
    override val routeTemplate = "training_settings_screen"
    override val style: fg.c_2
        get() = fg.c_2.c_3.a
    override val namedArgs = emptyList<NamedNavArgument>()
    override val deepLinks = emptyList<NavDeepLink>()
    override fun parseArguments(bundle: Bundle?) = Unit

    @Composable
    override fun renderContent(scope: eg.b_2<Unit>) {
        // Only the navigator is passed; no result recipient is registered here.
        TrainingSettingsScreen(
            navigator = scope.d(),
        )
    }
}
