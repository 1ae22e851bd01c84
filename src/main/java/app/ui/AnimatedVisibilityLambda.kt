package app.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable

internal class AnimatedVisibilityLambda {
    companion object {
        val instance: @Composable AnimatedVisibilityScope.() -> Unit = {
            // Ignores the scope, so every call draws the same reply placeholder.
            CommentPlaceholder(true)
        }
    }
}
