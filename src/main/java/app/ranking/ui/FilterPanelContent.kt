/*
 * Stores the arguments of a RankScreens.RankItems call so the panel can be drawn again later with
 * whatever composer is supplied.
 */
package app.ranking.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.updateChangedFlags
import app.compose.ChallengeCoordinator
import com.jalrilia.filter.Filter
import kotlinx.coroutines.CoroutineScope

internal class FilterPanelContent(
    private val selection: Int,
    private val filters: List<Filter>,
    private val rankOf: (Filter) -> Int,
    private val filterStyle: CoroutineScope,
    private val filterState: ChallengeCoordinator,
    private val filterSource: MutableState<List<Filter>>,
    private val changedFlags: Int,
) : Function2<Composer, Int, Unit> {
    /**
     * The incoming changed value is not used; the flags stored at construction, with the lowest
     * bit set, pass through updateChangedFlags before the call.
     */
    override fun invoke(
        composer: Composer,
        changed: Int,
    ) {
        // Recomposes the panel with the flags it was first composed with.
        RankScreens.RankItems(
            selection,
            filters,
            rankOf,
            filterStyle,
            filterState,
            filterSource,
            composer,
            updateChangedFlags(changedFlags or 1),
        )
    }
}
