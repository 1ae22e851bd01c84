package app.navigation.screens

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import app.corporate.settings.showCorporateModeSettings
import nav.destination.ComposableNavScope
import navigation.compose.TransitionSpec

internal object CorporateModeSettingsScreen : UnitDestination {

    /**
     * This route takes no arguments, so the template equals baseRoute.
     */
    override val routeTemplate: String
        get() = "corporate_mode_settings_screen"

    override val transitionSpec: TransitionSpec
        get() = TransitionSpec.EmptySpec

    @Composable
    override fun ComposableNavScope<Unit>.renderContent() {
        // Nothing is drawn here. The navController call runs each time this content composes.
        navController.showCorporateModeSettings()
    }

    override val deepLinks: List<NavDeepLink>
        get() = emptyList()

    override fun parseArguments(arguments: Bundle?) = Unit

    override val namedArgs: List<NamedNavArgument>
        get() = emptyList()

    override val baseRoute: String
        get() = "corporate_mode_settings_screen"
}
