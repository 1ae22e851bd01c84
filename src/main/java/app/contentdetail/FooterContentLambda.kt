package app.contentdetail

import androidx.compose.runtime.Composable

object FooterContentLambda {
    @Composable
    operator fun invoke() {
        // The slot stays empty.
    }
}
