/*
 * Declares a bottom-sheet destination that takes one Int, the number of trial days left, and shows
 * the trial screen with it. The route placeholder, the navArgument and argsFrom all use the
 * NavArgs property name. A route such as "end_of_event_reminder_screen/5" therefore yields 5 from
 * the bundle, and Content passes that value on as daysRemaining.
 */
package app.navigation.screens

import com.ramcosta.composedestinations.scope.DestinationScope
import com.ramcosta.composedestinations.spec.DestinationStyle
import android.os.Bundle
import com.ramcosta.composedestinations.navargs.primitives.DestinationsIntNavType
import com.ramcosta.composedestinations.spec.DestinationStyleBottomSheet
import androidx.compose.runtime.Composable
import androidx.navigation.NavDeepLink
import androidx.navigation.navArgument
import app.subscription.TrialScreen

object EndOfEventReminderDestination :
    Destination<EndOfEventReminderDestination.NavArgs> {
    override val route = "end_of_event_reminder_screen/{numOfDaysRemainingForTrial}"
    override val baseRoute = "end_of_event_reminder_screen"
    override val style: DestinationStyle = DestinationStyleBottomSheet
    override val arguments
        get() = listOf(
            navArgument(NavArgs::numOfDaysRemainingForTrial.name) {
                type = DestinationsIntNavType
            }
        )
    override val deepLinks = emptyList<NavDeepLink>()
    /**
     * A null bundle, a missing key or a value that is not an Int all end in a RuntimeException
     * rather than in a default value.
     */
    override fun argsFrom(bundle: Bundle?) = NavArgs(
        numOfDaysRemainingForTrial = (bundle?.get(NavArgs::numOfDaysRemainingForTrial.name) as? Int)
            ?: throw RuntimeException("'${NavArgs::numOfDaysRemainingForTrial.name}' argument is mandatory, but was not present!")
    )

    @Composable
    override fun DestinationScope<NavArgs>.Content() {
        TrialScreen(
            navigator = navigator,
            daysRemaining = navArgs.numOfDaysRemainingForTrial,
        )
    }

    data class NavArgs(val numOfDaysRemainingForTrial: Int)
}
