/*
 * Wraps showCoaches as a parameterless composable, holding a coaches snapshot and change flags
 * that are fixed when the instance is built.
 */
package app.browse.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.jalrilia.UiState
import com.jalrilia.browse.BrowseViewModel
import com.jalrilia.coach.CoachUiState
import com.jalrilia.training.JalriliaContent

/**
 * Recomposes the coach list screen.
 */
class CoachListScreenLambda(
    private val viewModel: BrowseViewModel,
    private val contents: MutableState<JalriliaContent>,
    private val coaches: UiState<List<CoachUiState>>,
    private val onCoachClick: (CoachUiState) -> Unit,
    private val changed: Int
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The lowest bit of changed is set before forwarding, so 4 arrives as 5 and 1 stays 1;
        // coaches is a plain value rather than a State, so new data needs a new instance.
        showCoaches(
            viewModel = viewModel,
            contents = contents,
            coaches = coaches,
            onCoachClick = onCoachClick,
            changed = changed or 1
        )
    }
}
