/*
 * Navigation options that pop the back stack up to and including the end-of-event reminder route.
 */
package app.subscription

import androidx.navigation.NavOptionsBuilder
import app.navigation.screens.EndOfEventReminderDestination

object NavigateToTrialAction : (NavOptionsBuilder) -> Unit {
    override fun invoke(builder: NavOptionsBuilder) {
        builder.popUpTo(route = EndOfEventReminderDestination.route, popUpToBuilder = PopUpToInclusive)
    }
}
