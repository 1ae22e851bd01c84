/*
 * Defines a trial destination with one optional Int query argument, the number of trial days,
 * which defaults to 14. Besides in-app navigation, it can be reached through three deep-link URI
 * patterns. argsFrom rebuilds NavArgs from the bundle, and Content passes the day count to
 * TrialScreen.
 */
package app.navigation.screens

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavDeepLink
import androidx.navigation.navArgument
import androidx.navigation.navDeepLink
import app.trial.ui.TrialScreen
import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.navargs.primitives.DestinationsIntNavType
import com.ramcosta.composedestinations.spec.DestinationStyle

internal object StartTrialScreen : Destination<StartTrialScreen.NavArgs> {

    /**
     * Because numOfDaysForTrial is a query parameter, start_trial_screen on its own still matches
     * and takes the default.
     */
    val ROUTE = "start_trial_screen" + "?numOfDaysForTrial={numOfDaysForTrial}"

    override val route: String = ROUTE

    override val baseRoute: String = "start_trial_screen"

    override val style: DestinationStyle = DestinationStyle.Default

    @Composable
    override fun DestinationScope<NavArgs>.Content() {
        TrialScreen(navigator, daysLeft = navArgs.numOfDaysForTrial)
    }

    /**
     * This default of 14 duplicates the one in arguments, and the two must match.
     */
    data class NavArgs(val numOfDaysForTrial: Int = 14)

    /**
     * None of the patterns has a numOfDaysForTrial placeholder, so deep-link entries always use
     * the declared default.
     */
    override val deepLinks: List<NavDeepLink> = listOf(
        navDeepLink { uriPattern = "https://www.trainingapp.example/start_trial" },
        navDeepLink { uriPattern = "org.example.training://start_trial" },
        navDeepLink { uriPattern = "org.example.routes://start_trial" },
    )

    override val arguments: List<NamedNavArgument> = listOf(
        navArgument("numOfDaysForTrial") {
            type = DestinationsIntNavType
            // Make argument optional.
            defaultValue = 14
        },
    )

    override fun argsFrom(bundle: Bundle?): NavArgs {
        // This throws on a null bundle or a non-Int value, even though the argument declares a
        // default.
        val numOfDaysForTrial = bundle?.get("numOfDaysForTrial") as? Int
            ?: throw RuntimeException("'numOfDaysForTrial' argument is not mandatory and not nullable but was not present!")
        return NavArgs(numOfDaysForTrial)
    }
}
