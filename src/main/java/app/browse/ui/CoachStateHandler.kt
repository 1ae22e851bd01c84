/*
 * Adapts a NavigationController into a callback that takes a CoachUiState, and reads only the id
 * field of that state.
 */
package app.browse.ui

import app.navigation.screens.ProfileOtherScreen
import com.jalrilia.coach.CoachUiState
import navigation.NavigationController

/**
 * Routes to ProfileOtherScreen using the coach's id.
 */
internal class CoachStateHandler(private val navigator: NavigationController) : (CoachUiState) -> Unit {
    override fun invoke(coach: CoachUiState) {
        navigator.navigate(ProfileOtherScreen.toRoute(coach.id))
    }
}
