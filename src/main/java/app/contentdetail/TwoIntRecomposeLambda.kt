package app.contentdetail

import androidx.compose.runtime.Composable

/** Composable re-invoker with a single captured int. */
class TwoIntRecomposeLambda(private val value: Int) {
    @Composable
    operator fun invoke() {
        // The captured int is passed to CaptionText unchanged.
        CaptionText(value)
    }
}
