package app.contentdetail

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester
import app.ranking.ui.Top3State
import com.jalrilia.UiState
import kotlin.jvm.functions.Function2

/**
 * Restart block that calls ContentDetailsOverlay again with the captured arguments.
 */
internal class TrainingRankingPanelWrapper(
    private val rankingState: UiState<Top3State>,
    private val focusRequester: FocusRequester,
    private val enabled: Boolean,
    private val onFocusProperties: (FocusProperties) -> Unit,
    private val changed: Int,
    private val defaultFlags: Int,
) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changedFlags: Int) {
        // Setting the lowest bit forces recomposition. defaultFlags pass through unchanged, and
        // the incoming changedFlags are not used.
        val flags = updateChangedFlags(changed or 1)
        ContentDetailsOverlay(
            rankingState,
            focusRequester,
            enabled,
            onFocusProperties,
            composer,
            flags,
            defaultFlags
        )
    }

}
