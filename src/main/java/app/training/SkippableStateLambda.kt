/*
 * Renders TerraStageMarker with the skip flag's state object itself rather than its current value.
 */
package app.training

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

private class SkippableStateLambda(
    private val showSkipState: MutableState<Boolean>
) {

    @Composable
    operator fun invoke() {
        TerraStageMarker(showSkipState)
    }
}
