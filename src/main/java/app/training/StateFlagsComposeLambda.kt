/*
 * Renders TerraIntentChipRow with the skip and replay state objects and the fixed showBeginOnly
 * flag. These are passed by position, so their order must match that function's parameters.
 */
package app.training

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

private class StateFlagsComposeLambda(
    private val showSkipState: MutableState<Boolean>,
    private val showReplayState: MutableState<Boolean>,
    private val showBeginOnly: Boolean
) {

    @Composable
    operator fun invoke() {
        TerraIntentChipRow(
            showSkipState,
            showReplayState,
            showBeginOnly
        )
    }
}
