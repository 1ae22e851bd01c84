/*
 * Fills the form grid. It always adds two leading items, then adds more only when trainingStates
 * is non-null. In that case onSuccess passes the data to TrainingStatesBuilder, along with
 * stateHolder and dismissFlag. onEmpty adds the header and onLoading adds the footer. An optional
 * comment placeholder and a closing spacer follow.
 */
package app.playlist.form

import android.content.Context
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.ResourcePaginated
import app.core.AppConfig
import com.jalrilia.UiState
import com.jalrilia.common.ui.TrainingState
import com.jalrilia.onEmpty
import com.jalrilia.onLoading
import com.jalrilia.onSuccess

/**
 * Fills the form grid: two leading rows, then the training states once they are set.
 */
internal class TrainingGridContent(
    val trainingStates: UiState<ResourcePaginated<TrainingState>>?,
    val selectable: Boolean,
    val selected: PlaylistFormData,
    val onSelect: (PlaylistFormData) -> Unit,
    val labels: Map<String, String>,
    val context: Context,
    val actions: AppConfig,
    val showSheet: MutableState<Boolean>,
    val stateHolder: MutableIntState,
    val dismissFlag: MutableState<Boolean>,
) : (LazyGridScope) -> Unit {
    override fun invoke(grid: LazyGridScope) {
        // The two leading items are added whatever trainingStates holds, so they appear even while
        // it is null.
        grid.item(span = ItemMapper) { ButtonRowContent(selectable)(this) }
        grid.item(span = ItemMapperAlt) {
            ContentItemLambda(selected, onSelect, labels, context, actions)(this)
        }
        // A null trainingStates adds nothing past the two leading items, not even the spacer.
        trainingStates?.let { uiState ->
            uiState.onSuccess(TrainingStatesBuilder(grid, stateHolder, dismissFlag))
            uiState.onEmpty(HeaderLambda(grid))
            uiState.onLoading(false, FooterLambda(grid))
            // The comment placeholder is added only while showSheet is true, after any state
            // items.
            if (showSheet.value) {
                grid.item(content = TrainingComposables.extraContent)
            }
            // The 80 dp spacer always comes last and spans the full line through SpacerItemLambda.
            grid.item(span = SpacerItemLambda, content = TrainingComposables.spacerContent)
        }
    }
}
