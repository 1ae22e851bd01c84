package app.browse.ui

import androidx.compose.runtime.Composable
import com.jalrilia.coach.CoachUiState

/**
 * Renders a list of coaches.
 */
class CoachListLambda(
    private val onCoachClick: (CoachUiState) -> Unit
) : @Composable (List<CoachUiState>) -> Unit {
    @Composable
    override fun invoke(value: List<CoachUiState>) {
        // Passes a fixed flag value of 8 instead of flags supplied by a caller.
        showItemList(
            coaches = value,
            onCoachClick = onCoachClick,
            changed = 8
        )
    }
}
