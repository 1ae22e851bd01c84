package app.navigation.screens

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.navigation.NavDeepLink
import androidx.navigation.navArgument
import app.subscription.TrialScreen

object EndOfEventReminderDestination :
    ResultCallback<EndOfEventReminderDestination.NavArgs> {
    /**
     * The placeholder must match the NavArgs property name, because namedArgs and parseArguments
     * both look the argument up by that name.
     */
    override val routeTemplate = "end_of_event_reminder_screen/{numOfDaysRemainingForTrial}"
    override val name = "end_of_event_reminder_screen"
    override val style: fg.c_2 = fg.d_2.a
    override val namedArgs
        get() = listOf(
            navArgument(NavArgs::numOfDaysRemainingForTrial.name) {
                type = ag.d_2.m
            }
        )
    override val deepLinks = emptyList<NavDeepLink>()
    /**
     * A missing argument, or one not stored as an Int, throws here; no default day count is used.
     */
    override fun parseArguments(bundle: Bundle?) = NavArgs(
        numOfDaysRemainingForTrial = (bundle?.get(NavArgs::numOfDaysRemainingForTrial.name) as? Int)
            ?: throw RuntimeException("'${NavArgs::numOfDaysRemainingForTrial.name}' argument is mandatory, but was not present!")
    )

    @Composable
    override fun renderContent(scope: eg.b_2<NavArgs>) {
        TrialScreen(
            navigator = scope.d(),
            numOfDaysRemaining = scope.f().numOfDaysRemainingForTrial,
        )
    }

    /**
     * One value, carried in the route as the only path segment.
     */
    data class NavArgs(val numOfDaysRemainingForTrial: Int)
}
