/*
 * Renders one card for the coach passed to invoke and sends taps on it to the stored selection
 * callback.
 */
package app.browse.ui

import androidx.compose.runtime.Composable
import com.jalrilia.coach.CoachUiState

internal class CoachStateContent(
    private val onSelect: (CoachUiState) -> Unit,
) {
    @Composable
    operator fun invoke(coach: CoachUiState) {
        showCoachCard(coach, onSelect)
    }
}
