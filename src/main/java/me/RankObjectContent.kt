/*
 * Renders a RankingSection from the wrapped rank's UI state, always with an empty item list.
 */
package me

import androidx.compose.runtime.Composable
import com.jalrilia.ranking.RankObject
import app.ui.RankingSection

class RankObjectContent(
    private val rank: RankObject
) {
    @Composable
    operator fun invoke() {
        RankingSection(state = rank.toUiState(), items = emptyList())
    }
}
