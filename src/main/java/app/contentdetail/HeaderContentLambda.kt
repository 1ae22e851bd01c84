package app.contentdetail

import androidx.compose.runtime.Composable

object HeaderContentLambda {
    @Composable
    operator fun invoke() {
        // No content is emitted.
    }
}
