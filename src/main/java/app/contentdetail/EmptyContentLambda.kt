package app.contentdetail

import androidx.compose.runtime.Composable

object EmptyContentLambda {
    @Composable
    operator fun invoke() {
        // Nothing is drawn, so this gives an empty slot.
    }
}
