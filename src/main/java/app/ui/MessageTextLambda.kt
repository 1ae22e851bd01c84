/*
 * Composable callback that passes its stored title to AlertDialogs.showTextLine when it is
 * invoked.
 */
package app.ui

import androidx.compose.runtime.Composable

class MessageTextLambda(
    private val title: String,
    private val flags: Int,
) {
    @Composable
    operator fun invoke() {
        AlertDialogs.showTextLine(title)
    }
}
