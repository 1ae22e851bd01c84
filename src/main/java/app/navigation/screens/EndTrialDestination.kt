/*
 * Declares an argument-free destination for the end-of-trial screen that can be reached by its
 * plain route or by any of three deep-link patterns. argsFrom returns Unit, and Content hands only
 * the navigator to endTrialScreen.
 */
package app.navigation.screens

import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.DestinationStyle
import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.navDeepLink
import app.trial.ui.endTrialScreen

object EndTrialDestination : ConfidentialitySettings {
    override val baseRoute = "end_trial_screen"
    override val route = "end_trial_screen"
    override val style: DestinationStyle
        get() = DestinationStyle.Default
    override val arguments = emptyList<NamedNavArgument>()
    /**
     * The getter builds a new list on each read, and none of the patterns has a placeholder, so a
     * link carries no argument.
     */
    override val deepLinks
        get() = listOf(
            navDeepLink { uriPattern = "https://www.app.example/end_trial" },
            navDeepLink { uriPattern = "com.example.app://end_trial" },
            navDeepLink { uriPattern = "com.example.partner://end_trial" },
        )
    override fun argsFrom(bundle: Bundle?) = Unit

    @Composable
    override fun DestinationScope<Unit>.Content() {
        endTrialScreen(navigator)
    }
}
