/*
 * Renders TerraStageMarker with the held state object itself rather than its current value.
 */
package app.training

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

private class EnabledStateLambda(
    private val enabledState: MutableState<Boolean>
) {

    @Composable
    operator fun invoke() {
        TerraStageMarker(enabledState)
    }
}
