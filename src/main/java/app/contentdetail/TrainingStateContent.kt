package app.contentdetail

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.focus.FocusRequester
import com.jalrilia.common.ui.TrainingState
import kotlin.jvm.functions.Function2

internal class TrainingStateContent(
    private val state: TrainingState,
    private val onCheckedChange: (Boolean) -> Unit,
    private val enabled: Boolean,
    private val focusRequester: FocusRequester,
    private val nextFocusRequester: FocusRequester,
    private val onClick: () -> Unit,
    private val flags: Int,
): Function2<Composer, Int, Unit> {

    /**
     * Restart block that calls ContentDetailsPanel again with the captured arguments.
     */
    override fun invoke(composer: Composer, changedFlags: Int) {
        // Setting the lowest bit forces the panel to recompose instead of skipping. The incoming
        // changedFlags are ignored in favour of the captured flags.
        val updatedFlags = updateChangedFlags(flags or 1)
        ContentDetailsPanel(
            state,
            onCheckedChange,
            enabled,
            focusRequester,
            nextFocusRequester,
            onClick,
            composer,
            updatedFlags
        )
    }

}
