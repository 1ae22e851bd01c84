package app.ui

import D.H0_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.ranking.ui.RankType
import com.jalrilia.ranking.RankUIState

/** Restart lambda that recomposes [RankValueRow] with the captured arguments. */
class RankContentLambda2(
    val section: H0_2,
    val enabled: Boolean,
    val selected: RankType,
    val rankState: RankUIState,
    val changed: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, ignored: Int) {
        // The incoming Int is unused; setting the lowest bit on the captured flags forces the row
        // to recompose instead of skipping.
        RankValueRow(section,
            enabled,
            selected,
            rankState,
            composer,
            updateChangedFlags(changed or 1))
    }
}
