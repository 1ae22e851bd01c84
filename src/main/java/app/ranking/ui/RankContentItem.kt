/*
 * Lazy-list item content that draws the rank banner from the current rank screen state and the
 * application state's user context, or skips itself when the composer reports that nothing
 * changed.
 */
package app.ranking.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import app.state.ApplicationState
import com.jalrilia.ranking.RankUIState
import com.jalrilia.ranking.RankViewModel

internal class RankContentItem(
    private val uiState: RankUIState,
    private val callbacks: RankType,
    private val viewModel: RankViewModel,
    private val rankItem: State<RankScreenState>,
    private val itemState: State<ApplicationState>,
) : Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(
        listScope: LazyItemScope,
        composer: Composer,
        changed: Int,
    ) {
        // Nothing changed: let the composer skip this item.
        if ((changed and 0x51) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Both State values are read at composition time, so the banner uses the latest
            // rankItem and itemState; the constant 32840 is passed unchanged as the banner's
            // changed argument.
            RankScreens.RankBanner(
                rankItem.value,
                uiState,
                callbacks,
                viewModel.appConfig,
                itemState.value.userContext,
                composer,
                32840,
            )
        }
    }
}
