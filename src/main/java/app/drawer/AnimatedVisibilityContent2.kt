/*
 * Lets a plain composable serve as AnimatedVisibility content by rendering the wrapped content and
 * not using the scope argument.
 */
package app.drawer

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable

/**
 * Content of an AnimatedVisibility block: renders [content].
 */
internal class AnimatedVisibilityContent2(
    val content: @Composable () -> Unit,
) : @Composable (AnimatedVisibilityScope) -> Unit {
    @Composable
    override operator fun invoke(image: AnimatedVisibilityScope) {
        content.invoke()
    }
}
