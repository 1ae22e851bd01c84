package app.ui

import androidx.compose.runtime.Composable
import com.jalrilia.ranking.RankUIState

/** Restart lambda that recomposes [AgeGroupCell] with the captured arguments. */
class RankStateIntLambda(
    val rankState: RankUIState,
    val index: Int,
    val changed: Int,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The captured flags are not read; the cell runs with the captured state and position.
        AgeGroupCell(rankState, index)
    }
}
