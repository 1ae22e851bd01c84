package app.navigation.screens

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.navDeepLink
import app.trial.ui.endTrialScreen

object EndTrialDestination : UnitListener {
    override val name = "end_trial_screen"
    override val routeTemplate = "end_trial_screen"
    override val style: fg.c_2
        get() = fg.c_2.c_3.a
    override val namedArgs = emptyList<NamedNavArgument>()
    /**
     * Each of these URIs opens the screen without parameters, which matches the empty namedArgs.
     */
    override val deepLinks
        get() = listOf(
            navDeepLink { uriPattern = "https://www.app.example/end_trial" },
            navDeepLink { uriPattern = "com.example.app://end_trial" },
            navDeepLink { uriPattern = "com.example.partner://end_trial" },
        )
    /**
     * With no arguments the bundle is ignored, and a null bundle is accepted.
     */
    override fun parseArguments(bundle: Bundle?) = Unit

    @Composable
    override fun renderContent(scope: eg.b_2<Unit>) {
        endTrialScreen(scope.d())
    }
}
