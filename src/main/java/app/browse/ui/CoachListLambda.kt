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
        // Passes the list and click handler through to the item list.
        showItemList(
            value,
            onCoachClick
        )
    }
}
