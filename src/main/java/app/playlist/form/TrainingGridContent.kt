package app.playlist.form

import F.Q_2
import F.T_2
import Y.l0_2
import Y.m0_2
import android.content.Context
import app.ResourcePaginated
import app.core.AppConfig
import com.jalrilia.UiState
import com.jalrilia.common.ui.TrainingState
import persistentmap.a_2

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
    val showSheet: m0_2<Boolean>,
    val stateHolder: l0_2,
    val dismissFlag: m0_2<Boolean>,
) : (T_2) -> Unit {
    override fun invoke(grid: T_2) {
        // These two calls run on every invocation, even while trainingStates is null, so they
        // always come first.
        Q_2.a(grid, ItemMapper, a_2(-311153890, true, ButtonRowContent(selectable)), 5)
        Q_2.a(
            grid,
            ItemMapperAlt,
            a_2(600646343, true, ContentItemLambda(selected, onSelect, labels, context, actions)),
            5
        )
        // A null state adds nothing beyond the two leading entries, not even the trailing spacer.
        trainingStates?.let { uiState ->
            UiState.onSuccess(uiState, TrainingStatesBuilder(grid, stateHolder, dismissFlag))
            UiState.onEmpty(uiState, HeaderLambda(grid))
            UiState.onLoading(uiState, false, FooterLambda(grid))
            // extraContent is added only while showSheet is true, and always before the spacer.
            if (showSheet.value) {
                Q_2.a(grid, null, TrainingComposables.extraContent, 7)
            }
            Q_2.a(grid, SpacerItemLambda, TrainingComposables.spacerContent, 5)
        }
    }
}
