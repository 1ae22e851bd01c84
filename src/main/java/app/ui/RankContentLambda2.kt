package app.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import app.ranking.ui.RankType
import com.jalrilia.ranking.RankUIState

/** Restart lambda that recomposes [RankValueRow] with the captured arguments. */
class RankContentLambda2(
    val section: RowScope,
    val enabled: Boolean,
    val selected: RankType,
    val rankState: RankUIState,
    val changed: Int,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The captured flags are not read; the row recomposes in the captured row scope.
        with(section) {
            RankValueRow(
                enabled,
                selected,
                rankState)
        }
    }
}
