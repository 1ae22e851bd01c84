/*
 * Holds the arguments for ContentDetailsOverlay in a composable function object, so the ranking
 * panel can be passed around and drawn later by invoking it. Each invocation draws from the values
 * captured at construction, so showing different ranking state needs a new instance.
 */
package app.contentdetail

import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester
import app.ranking.ui.Top3State
import com.jalrilia.UiState
import kotlin.jvm.functions.Function2

internal class TrainingRankingPanelWrapper(
    private val rankingState: UiState<Top3State>,
    private val focusRequester: FocusRequester,
    private val enabled: Boolean,
    private val onFocusProperties: (FocusProperties) -> Unit,
    private val changed: Int,
    private val defaultFlags: Int,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        ContentDetailsOverlay(
            rankingState,
            focusRequester,
            enabled,
            onFocusProperties
        )
    }

}
