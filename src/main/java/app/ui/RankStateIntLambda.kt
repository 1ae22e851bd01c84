package app.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.jalrilia.ranking.RankUIState

/** Restart lambda that recomposes [AgeGroupCell] with the captured arguments. */
class RankStateIntLambda(
    val rankState: RankUIState,
    val index: Int,
    val changed: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, ignored: Int) {
        // The incoming Int is unused; the lowest flag bit forces the cell to run rather than skip.
        AgeGroupCell(rankState, index, composer, updateChangedFlags(changed or 1))
    }
}
