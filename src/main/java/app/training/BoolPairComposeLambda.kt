/*
 * Holds two fixed flags and, when invoked during composition, renders TerraEventMarker with them
 * unchanged.
 */
package app.training

import androidx.compose.runtime.Composable

private class BoolPairComposeLambda(
    private val isPassed: Boolean,
    private val isCurrent: Boolean
) {

    @Composable
    operator fun invoke() {
        TerraEventMarker(
            isPassed = isPassed,
            isCurrent = isCurrent
        )
    }
}
