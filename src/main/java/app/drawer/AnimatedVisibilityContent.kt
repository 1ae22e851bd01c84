package app.drawer

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable

class AnimatedVisibilityContent(
    private val content: @Composable () -> Unit,
) : @Composable (AnimatedVisibilityScope) -> Unit {
    @Composable
    override fun invoke(
        animatedContent: AnimatedVisibilityScope,
    ) {
        // The animation scope is dropped; content is drawn as is.
        content()
    }
}
