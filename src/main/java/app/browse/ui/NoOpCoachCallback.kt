package app.browse.ui

import com.jalrilia.coach.CoachUiState

/**
 * Coach selection callback that ignores the selected coach.
 */
private object NoOpCoachCallback : (CoachUiState) -> Unit {
    /**
     * File-private, so only code in this file can pass it as a coach callback.
     */
    override fun invoke(coach: CoachUiState) {
        return
    }
}
