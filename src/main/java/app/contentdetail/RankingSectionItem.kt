package app.contentdetail

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester
import app.ranking.ui.Top3State
import com.jalrilia.UiState
import kotlin.jvm.functions.Function3

/**
 * Lazy-list item content that reads the ranking state and shows the details overlay, with focus
 * properties built from both requesters.
 */
internal class RankingSectionItem(
    private val focusRequester: FocusRequester,
    private val enabled: Boolean,
    private val nextFocusRequester: FocusRequester,
    private val rankingState: State<UiState<Top3State>>,
) : Function3<LazyItemScope, Composer, Int, Unit> {

    override fun invoke(itemScope: LazyItemScope, composer: Composer, changed: Int) {
        // When the flags report no change and the composer may skip, the earlier output is kept
        // and rankingState is not read.
        if ((changed and 81) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Reading the State here subscribes this item, so each new ranking value recomposes
            // it.
            val panelState = rankingState.value
            // Remembers the focus properties block, rebuilt when either requester changes.
            composer.startReplaceableGroup(1087566206)
            // Both checks must run every time, which is why this uses `or` and not `||`. Each
            // changed() call records its argument in the next slot, so a short-circuit would leave
            // the slots out of step.
            val invalid = composer.changed(nextFocusRequester) or composer.changed(focusRequester)
            var onFocusProperties = composer.rememberedValue()
            // Composer.Empty means first composition, so the block is also built then.
            if (invalid || onFocusProperties == Composer.Empty) {
                onFocusProperties = EntryFactory(nextFocusRequester, focusRequester)
                composer.updateRememberedValue(onFocusProperties)
            }
            @Suppress("UNCHECKED_CAST")
            val focusPropertiesSetter = onFocusProperties as (FocusProperties) -> Unit
            composer.endReplaceableGroup()
            ContentDetailsOverlay(panelState, focusRequester, enabled, focusPropertiesSetter, composer, 0, 0)
        }
    }
}
