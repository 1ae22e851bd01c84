/*
 * Holds the arguments for ContentDetailsPanel in a composable function object that draws the panel
 * when invoked. The training state, callbacks, enabled flag and both focus requesters are fixed at
 * construction, so a different state needs a new instance.
 */
package app.contentdetail

import androidx.compose.runtime.Composable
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
): @Composable () -> Unit {

    @Composable
    override fun invoke() {
        ContentDetailsPanel(
            state,
            onCheckedChange,
            enabled,
            focusRequester,
            nextFocusRequester,
            onClick
        )
    }

}
