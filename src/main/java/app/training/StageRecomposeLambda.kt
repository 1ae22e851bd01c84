/*
 * Renders TerraStageLabel with the two Int values fixed at construction, passed in the same order.
 */
package app.training

import androidx.compose.runtime.Composable

private class StageRecomposeLambda(
    private val value: Int,
    private val labelRes: Int
) {

    @Composable
    operator fun invoke() {
        TerraStageLabel(value, labelRes)
    }
}
