/*
 * Shows a list of coaches, fixed when the instance is built, through showItemList, and reports
 * each coach the user picks to the stored selection callback.
 */
package app.browse.ui

import androidx.compose.runtime.Composable
import com.jalrilia.coach.CoachUiState

internal class CoachListContent(
    private val coaches: List<CoachUiState>,
    private val onSelect: (CoachUiState) -> Unit,
) {
    @Composable
    operator fun invoke() {
        showItemList(
            coaches = coaches,
            onCoachSelected = onSelect,
        )
    }
}
