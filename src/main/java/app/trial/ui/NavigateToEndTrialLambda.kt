/*
 * Navigation options block that pops the back stack up to the end_trial_screen route, made
 * inclusive by PopUpToLambda.
 */
package app.trial.ui

import androidx.navigation.NavOptionsBuilder

class NavigateToEndTrialLambda : (NavOptionsBuilder) -> Unit {
    override fun invoke(p1: NavOptionsBuilder) {
        p1.popUpTo("end_trial_screen", PopUpToLambda.instance)
    }

    companion object {
        val instance = NavigateToEndTrialLambda()
    }
}
