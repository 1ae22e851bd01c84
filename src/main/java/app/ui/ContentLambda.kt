package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

// Restart lambda that calls OrSignInWithDivider again with the captured arguments.
class ContentLambda(
    val color: Color,
    @JvmField val changedFlags: Int,
    @JvmField val text: String,
    @JvmField val flags: Int
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The flag words are not read; the text and colour go to the divider as captured.
        OrSignInWithDivider(text, color)
    }
}
