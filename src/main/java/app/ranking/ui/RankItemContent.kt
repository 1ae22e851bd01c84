/*
 * Stores the arguments of a RankScreens.RankBanner call so the banner can be drawn again with a
 * supplied composer.
 */
package app.ranking.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.core.AppConfig
import app.state.UserContext
import com.jalrilia.ranking.RankUIState

internal class RankItemContent(
    private val rankItem: RankScreenState,
    private val uiState: RankUIState,
    private val callbacks: RankType,
    private val itemState: AppConfig,
    private val itemStyle: UserContext,
    private val changedFlags: Int,
) : Function2<Composer, Int, Unit> {
    /**
     * The changed argument is not used; the flags stored at construction, with the lowest bit set,
     * go through updateChangedFlags before the call.
     */
    override fun invoke(
        composer: Composer,
        changed: Int,
    ) {
        // Recomposes the banner with the flags it was first composed with.
        RankScreens.RankBanner(
            rankItem,
            uiState,
            callbacks,
            itemState,
            itemStyle,
            composer,
            updateChangedFlags(changedFlags or 1),
        )
    }
}
