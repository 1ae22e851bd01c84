/*
 * Lazy-list item content that draws the ranking panel on the details screen. It hands
 * ContentDetailsOverlay the current ranking state, its own requester, the enabled flag and a
 * focus-properties block that EntryFactory builds from the two requesters.
 */
package app.contentdetail

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester
import app.ranking.ui.Top3State
import com.jalrilia.UiState

internal class RankingSectionItem(
    private val focusRequester: FocusRequester,
    private val enabled: Boolean,
    private val nextFocusRequester: FocusRequester,
    private val rankingState: State<UiState<Top3State>>,
) : @Composable (LazyItemScope) -> Unit {

    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        // Reading .value here ties this item's recomposition to changes in the ranking state.
        val panelState = rankingState.value
        // Remembers the focus properties block, rebuilt when either requester changes.
        val focusPropertiesSetter: (FocusProperties) -> Unit = remember(nextFocusRequester, focusRequester) {
            EntryFactory(nextFocusRequester, focusRequester)
        }
        ContentDetailsOverlay(panelState, focusRequester, enabled, focusPropertiesSetter)
    }
}
