package app.contentdetail

import androidx.compose.runtime.Composable

/** Composable re-invoker with an Int and two String parameters. */
class RecomposeTwoStringsLambda(
    private val count: Int,
    private val label: String,
    private val suffix: String
) {
    /**
     * Passes the captured values to MetricItem as its value, subtitle and icon: label, suffix, count.
     */
    @Composable
    operator fun invoke() {
        MetricItem(label, suffix, count)
    }
}
